package hk.talvebex.hxsc.ui.activity;

import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.ui.view.DialogClickListener;

/**
 * Handles the refuse-trade confirmation. Cancelling does nothing.
 */
final class TradeDetailRefuseConfirmListener implements DialogClickListener {
    final MyTradeDetailActivity activity;

    TradeDetailRefuseConfirmListener(MyTradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        // A signed-out user is sent to login and no request is sent.
        if (!LoginSession.getInstance().loggedIn) {
            ActivityNavigator.startActivity(this.activity.activity, LoginActivity.class);
        } else {
            RequestConfig config = new RequestConfig();
            config.url = "https://api.trade.example/api/Refusal2Trade";
            config.addJsonParam("OrderId", this.activity.orderId);
            config.requestType = 2;
            config.logTag = "拒绝交易";
            HttpClient.getInstance()
                      .request(config, new TradeDetailRefuseCallback(this.activity));
        }
    }
}

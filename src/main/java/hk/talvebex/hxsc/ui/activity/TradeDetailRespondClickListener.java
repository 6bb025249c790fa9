package hk.talvebex.hxsc.ui.activity;

import android.os.Bundle;
import android.view.View;

import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cart.LoginSession;

/**
 * The respond action, attached only while the respond button is enabled.
 */
final class TradeDetailRespondClickListener implements View.OnClickListener {
    final MyTradeDetailActivity activity;

    TradeDetailRespondClickListener(MyTradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Signed-out users go to login instead. Otherwise the reply screen receives the loaded
        // trade and the currently selected products.
        if (!LoginSession.getInstance().loggedIn) {
            ActivityNavigator.startActivity(this.activity.activity, LoginActivity.class);
            return;
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("entity", this.activity.tradeInfo);
            bundle.putSerializable("products", this.activity.selectedProducts);
            ActivityNavigator.startActivity(this.activity.activity, TradeReplyActivity.class, bundle);
            return;
        }
    }
}

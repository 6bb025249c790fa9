package hk.talvebex.hxsc.ui.activity;

import android.os.Bundle;
import android.view.View;

import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cart.LoginSession;

/**
 * Contract-preview action for status 7, non-applicant side. Signed-out users go to login;
 * otherwise the preview receives the loaded trade as "entity".
 */
final class TradeDetailStatus7OtherContractListener implements View.OnClickListener {
    final MyTradeDetailActivity activity;

    TradeDetailStatus7OtherContractListener(MyTradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!LoginSession.getInstance().loggedIn) {
            ActivityNavigator.startActivity(this.activity.activity, LoginActivity.class);
            return;
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("entity", this.activity.tradeInfo);
            ActivityNavigator.startActivity(this.activity.activity, ContractPreviewActivity.class,
                    bundle);
            return;
        }
    }
}

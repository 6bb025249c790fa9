/*
 * Click handler for the third tab header: it selects tab index 2 through the activity's selectTab,
 * but only while canReply is true.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;

final class TradeDetailThirdTabListener implements View.OnClickListener {
    final MyTradeDetailActivity activity;

    TradeDetailThirdTabListener(MyTradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.canReply) {
            this.activity.currentTab = 2;
            this.activity.selectTab(this.activity.currentTab);
        }
    }
}

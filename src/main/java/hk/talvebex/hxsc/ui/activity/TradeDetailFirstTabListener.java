package hk.talvebex.hxsc.ui.activity;

import android.view.View;

/**
 * First tab. It can always be selected, and currentTab is updated before the tabs are restyled.
 */
final class TradeDetailFirstTabListener implements View.OnClickListener {
    final MyTradeDetailActivity activity;

    TradeDetailFirstTabListener(MyTradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.currentTab = 0;
        this.activity.selectTab(this.activity.currentTab);
    }
}

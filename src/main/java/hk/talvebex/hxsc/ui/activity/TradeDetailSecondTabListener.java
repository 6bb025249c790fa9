package hk.talvebex.hxsc.ui.activity;

import android.view.View;

/**
 * Second tab. It can always be selected, and currentTab is updated before the tabs are restyled.
 */
final class TradeDetailSecondTabListener implements View.OnClickListener {
    final MyTradeDetailActivity activity;

    TradeDetailSecondTabListener(MyTradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.currentTab = 1;
        this.activity.selectTab(this.activity.currentTab);
    }
}

package hk.talvebex.hxsc.ui.activity;

import android.view.View;

/**
 * Second tab. It can always be selected, and currentTab is updated before the tabs are restyled.
 */
final class MyTradeDetailActivity$8 implements View.OnClickListener {
    final MyTradeDetailActivity activity;

    MyTradeDetailActivity$8(MyTradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.currentTab = 1;
        this.activity.selectTab(this.activity.currentTab);
    }
}

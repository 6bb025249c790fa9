package hk.talvebex.hxsc.ui.activity;

import android.view.View;

/**
 * First tab. It can always be selected, and currentTab is updated before the tabs are restyled.
 */
final class MyTradeDetailActivity$7 implements View.OnClickListener {
    final MyTradeDetailActivity activity;

    MyTradeDetailActivity$7(MyTradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.currentTab = 0;
        this.activity.selectTab(this.activity.currentTab);
    }
}

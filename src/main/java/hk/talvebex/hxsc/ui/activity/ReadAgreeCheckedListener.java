/*
 * Recolours the header's Next text when the agreement box changes: main_green when checked and
 * txt_4_gray when not. These match the starting colours set in initHeader and initContentView.
 */
package hk.talvebex.hxsc.ui.activity;

import android.widget.CompoundButton;

import hk.talvebex.hxsc.R;

final class ReadAgreeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final BusinessProtocolActivity activity;

    ReadAgreeCheckedListener(BusinessProtocolActivity activity) {
        this.activity = activity;
    }

    @Override public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.titleBar.getRightText().setTextColor(activity.getResources().getColor(R.color.main_green));
        } else {
            activity.titleBar.getRightText().setTextColor(activity.getResources().getColor(R.color.txt_4_gray));
        }
    }
}

/*
 * Handles the agreement header's buttons: the left one goes back and the right one moves on to
 * BusinessFillInfoActivity.
 */
package hk.talvebex.hxsc.ui.activity;

import android.content.Intent;

import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.ui.base.HeaderListener;

final class BusinessProtocolHeaderListener implements HeaderListener {
    final BusinessProtocolActivity activity;

    BusinessProtocolHeaderListener(BusinessProtocolActivity activity) {
        this.activity = activity;
    }

    @Override public final void onLeftClick() {
        activity.onBackPressed();
    }

    /**
     * Reads the check box at click time, so unchecking it again blocks the next step. An unchecked
     * box only shows a toast, and the screen stays open.
     */
    @Override public final void onRightClick() {
        if(!activity.cbReadAndAgree.isChecked()) {
            ActivityNavigator.showToast(activity, "你必须阅读并已同意以上条款,才能下一步");
        } else {
            Intent intent = new Intent(activity, BusinessFillInfoActivity.class);
            activity.startActivity(intent);
        }
    }
}

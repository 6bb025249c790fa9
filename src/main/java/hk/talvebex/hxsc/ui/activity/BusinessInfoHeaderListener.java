/*
 * Handles the business info header's buttons: the left one acts as Back and the right one does
 * nothing.
 */
package hk.talvebex.hxsc.ui.activity;

import hk.talvebex.hxsc.ui.base.HeaderListener;

final class BusinessInfoHeaderListener implements HeaderListener {
    final BusinessInfoActivity activity;

    BusinessInfoHeaderListener(BusinessInfoActivity activity) {
        this.activity = activity;
    }

    @Override public final void onLeftClick() {
        activity.onBackPressed();
    }

    @Override public final void onRightClick() {}
}

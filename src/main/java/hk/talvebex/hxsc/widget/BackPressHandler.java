/*
 * Header listener that makes the left header button act as the back key for the given activity;
 * the right button does nothing.
 */
package hk.talvebex.hxsc.widget;

import android.app.Activity;

import hk.talvebex.hxsc.ui.base.HeaderListener;

public final class BackPressHandler implements HeaderListener {
    private Activity activity;

    public BackPressHandler(Activity activity) {

        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        // A null activity makes the click a no-op.
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public final void onRightClick() {

    }
}

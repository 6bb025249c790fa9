/*
 * Routes messages for a BaseActivity, holding it only weakly so queued messages don't keep it
 * alive: what 0 closes its loading dialog, every other code goes to onMessage.
 */
package hk.talvebex.hxsc.ui.base;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class ActivityHandler extends Handler {
    WeakReference<BaseActivity> activityRef;

    public ActivityHandler(BaseActivity baseActivity) {
        activityRef = new WeakReference<BaseActivity>(baseActivity);
    }

    @Override
    public final void handleMessage(Message msg) {
        final BaseActivity baseActivity = activityRef.get();
        // Null once the activity is collected or onDestroy clears the reference, and the message
        // is then dropped.
        if (baseActivity != null) {
            switch (msg.what) {
                case 0:
                    if (baseActivity.loadingDialog != null) {
                        baseActivity.loadingDialog.dismiss();
                    }
                    break;
                default:
                    baseActivity.onMessage(msg);
                    break;
            }
        }
        super.handleMessage(msg);
    }
}

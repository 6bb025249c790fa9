package hk.talvebex.hxsc.ui.activity;

import android.view.View;

/**
 * Close-button listener for the loading dialog.
 */
final class MyProductListActivity$8 implements View.OnClickListener {
    final MyProductListActivity activity;
    final boolean deleting;

    MyProductListActivity$8(final MyProductListActivity activity, final boolean deleting) {
        this.activity = activity;
        this.deleting = deleting;
    }

    @Override
    public void onClick(View view) {
        // Only dismisses the dialog. The request keeps running, and its callback still posts its
        // event.
        if (activity.loadingDialog2 != null && activity.loadingDialog2.isShowing()) {
            activity.loadingDialog2.dismiss();
            activity.loadingDialog2 = null;
        }
    }
}

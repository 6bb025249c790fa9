package hk.talvebex.hxsc.ui.activity;

import android.app.Dialog;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.ui.base.BaseActivity;
import hk.talvebex.hxsc.ui.view.dialog.DialogClickListener;

import pub.devrel.easypermissions.EasyPermissions;

final class AboutUsActivity$3 implements DialogClickListener {
    final AboutUsActivity activity;

    AboutUsActivity$3(final AboutUsActivity activity0) {
        activity = activity0;
    }

    /**
     * Dials at once if CALL_PHONE is held; otherwise asks for it with request code 104. The dialog
     * closes either way.
     */
    @Override
    public final void onClick(final Dialog dialog) {
        BaseActivity baseActivity = activity;
        String[] permissions = {"android.permission.CALL_PHONE"};
        if (EasyPermissions.hasPermissions(baseActivity, permissions)) {
            baseActivity.onCallPermissionGranted();
        } else {
            EasyPermissions.requestPermissions(baseActivity, baseActivity.getString(R.string.permission_call_need), 104, permissions);
        }
        dialog.dismiss();
    }
}

package hk.talvebex.hxsc.ui.activity;

import android.view.View;

final class LoginActivity$1 implements View.OnClickListener {
    final     LoginActivity activity;

    LoginActivity$1(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.loginDialog.dismiss();
    }
}

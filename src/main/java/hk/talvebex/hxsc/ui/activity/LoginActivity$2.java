package hk.talvebex.hxsc.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginActivity$2 implements TextWatcher {
    final     LoginActivity activity;

    LoginActivity$2(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int cou, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int befo, int cou) {}

    @Override
    public final void afterTextChanged(Editable s) {
        LoginActivity.updateLoginViews(activity);
    }
}

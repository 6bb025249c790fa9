package hk.talvebex.hxsc.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class LoginActivity$$ViewBinder$4 extends DebouncingOnClickListener {
  final LoginActivity$$ViewBinder binder;
  final LoginActivity activity;

  LoginActivity$$ViewBinder$4(LoginActivity$$ViewBinder binder, LoginActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onClick(view);
  }
}

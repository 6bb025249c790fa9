package hk.talvebex.hxsc.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ResetPasswordActivity$$ViewBinder$2 extends DebouncingOnClickListener {
  final ResetPasswordActivity$$ViewBinder binder;
  final ResetPasswordActivity target;

  ResetPasswordActivity$$ViewBinder$2(ResetPasswordActivity$$ViewBinder binder, ResetPasswordActivity target)
  {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public final void doClick(View p1)
  {
    this.target.onClick(p1);
  }
}

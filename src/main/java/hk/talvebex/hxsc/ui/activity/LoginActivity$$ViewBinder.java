/*
 * Connects LoginActivity's layout to its view fields and its click handling. bind finds each view
 * by id in the given source, casts it into the matching field on the target, and attaches a
 * debounced click listener. Every listener forwards to the single target.onClick, which tells the
 * views apart by their id. unbind nulls the six view fields again, so it belongs after bind, and
 * the target must not use those fields afterwards.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import hk.talvebex.hxsc.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, so binding stops at the first
    // missing view; the description text names the field to make that error readable.
    target.etLoginPhone = finder.castView(finder.findRequiredView(source, R.id.et_login_phone, "field 'etLoginPhone'"), R.id.et_login_phone, "field 'etLoginPhone'");
    // This view gets both a field and a click handler, so it is kept in the local variable to
    // attach the listener after the cast.
    view = finder.findRequiredView(source, R.id.iv_login_phone_clear, "field 'ivLoginPhoneClear' and method 'onClick'");
    target.ivLoginPhoneClear = finder.castView(view, R.id.iv_login_phone_clear, "field 'ivLoginPhoneClear'");
    view.setOnClickListener(new PhoneClearClickListener(this,target));
    target.etLoginPassword = finder.castView(finder.findRequiredView(source, R.id.et_login_password, "field 'etLoginPassword'"), R.id.et_login_password, "field 'etLoginPassword'");
    view = finder.findRequiredView(source, R.id.tv_login_forget_password, "field 'tvLoginForgetPassword' and method 'onClick'");
    target.tvLoginForgetPassword = finder.castView(view, R.id.tv_login_forget_password, "field 'tvLoginForgetPassword'");
    view.setOnClickListener(new ForgetPasswordClickListener(this,target));
    view = finder.findRequiredView(source, R.id.tv_login_register, "field 'tvLoginRegister' and method 'onClick'");
    target.tvLoginRegister = finder.castView(view, R.id.tv_login_register, "field 'tvLoginRegister'");
    view.setOnClickListener(new RegisterClickListener(this,target));
    view = finder.findRequiredView(source, R.id.tv_login_click, "field 'tvLoginClick' and method 'onClick'");
    target.tvLoginClick = finder.castView(view, R.id.tv_login_click, "field 'tvLoginClick'");
    view.setOnClickListener(new LoginClickListener(this,target));
    // The close icon is bound only for its click and has no field on the target, which is why
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_login_close, "method 'onClick'");
    view.setOnClickListener(new CloseClickListener(this,target));
  }

  @Override
  public void unbind(T target) {
    // Only the fields set in bind are nulled; the click listeners stay on their views and still
    // reference the target.
    target.etLoginPhone = null;
    target.ivLoginPhoneClear = null;
    target.etLoginPassword = null;
    target.tvLoginForgetPassword = null;
    target.tvLoginRegister = null;
    target.tvLoginClick = null;
  }

  /**
   * The five listener classes differ only in name. DebouncingOnClickListener drops a click that
   * arrives right after another one, and doClick passes each remaining click on with the clicked
   * view.
   */
  static final class PhoneClearClickListener extends DebouncingOnClickListener {
    final LoginActivity$$ViewBinder binder;
    final LoginActivity activity;

    PhoneClearClickListener(LoginActivity$$ViewBinder binder, LoginActivity activity) {
      this.binder = binder;
      this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
      // The view is passed through unchanged because onClick picks its action from view.getId().
      activity.onClick(view);
    }
  }

  static final class ForgetPasswordClickListener extends DebouncingOnClickListener {
    final LoginActivity$$ViewBinder binder;
    final LoginActivity activity;

    ForgetPasswordClickListener(LoginActivity$$ViewBinder binder, LoginActivity activity) {
      this.binder = binder;
      this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
      activity.onClick(view);
    }
  }

  static final class RegisterClickListener extends DebouncingOnClickListener {
    final LoginActivity$$ViewBinder binder;
    final LoginActivity activity;

    RegisterClickListener(LoginActivity$$ViewBinder binder, LoginActivity activity) {
      this.binder = binder;
      this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
      activity.onClick(view);
    }
  }

  static final class LoginClickListener extends DebouncingOnClickListener {
    final LoginActivity$$ViewBinder binder;
    final LoginActivity activity;

    LoginClickListener(LoginActivity$$ViewBinder binder, LoginActivity activity) {
      this.binder = binder;
      this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
      activity.onClick(view);
    }
  }

  static final class CloseClickListener extends DebouncingOnClickListener {
    final LoginActivity$$ViewBinder binder;
    final LoginActivity activity;

    CloseClickListener(LoginActivity$$ViewBinder binder, LoginActivity activity) {
      this.binder = binder;
      this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
      activity.onClick(view);
    }
  }
}

package hk.talvebex.hxsc.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import hk.talvebex.hxsc.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    target.etLoginPhone = finder.castView((View) finder.findRequiredView(source, R.id.et_login_phone, "field 'etLoginPhone'"), R.id.et_login_phone, "field 'etLoginPhone'");
    view = (View) finder.findRequiredView(source, R.id.iv_login_phone_clear, "field 'ivLoginPhoneClear' and method 'onClick'");
    target.ivLoginPhoneClear = finder.castView(view, R.id.iv_login_phone_clear, "field 'ivLoginPhoneClear'");
    view.setOnClickListener(new LoginActivity$$ViewBinder$1(this,target));
    target.etLoginPassword = finder.castView((View) finder.findRequiredView(source, R.id.et_login_password, "field 'etLoginPassword'"), R.id.et_login_password, "field 'etLoginPassword'");
    view = (View) finder.findRequiredView(source, R.id.tv_login_forget_password, "field 'tvLoginForgetPassword' and method 'onClick'");
    target.tvLoginForgetPassword = finder.castView(view, R.id.tv_login_forget_password, "field 'tvLoginForgetPassword'");
    view.setOnClickListener(new LoginActivity$$ViewBinder$2(this,target));
    view = (View) finder.findRequiredView(source, R.id.tv_login_register, "field 'tvLoginRegister' and method 'onClick'");
    target.tvLoginRegister = finder.castView(view, R.id.tv_login_register, "field 'tvLoginRegister'");
    view.setOnClickListener(new LoginActivity$$ViewBinder$3(this,target));
    view = (View) finder.findRequiredView(source, R.id.tv_login_click, "field 'tvLoginClick' and method 'onClick'");
    target.tvLoginClick = finder.castView(view, R.id.tv_login_click, "field 'tvLoginClick'");
    view.setOnClickListener(new LoginActivity$$ViewBinder$4(this,target));
    view = (View) finder.findRequiredView(source, R.id.iv_login_close, "method 'onClick'");
    view.setOnClickListener(new LoginActivity$$ViewBinder$5(this,target));
  }

  @Override
  public void unbind(T target) {
    target.etLoginPhone = null;
    target.ivLoginPhoneClear = null;
    target.etLoginPassword = null;
    target.tvLoginForgetPassword = null;
    target.tvLoginRegister = null;
    target.tvLoginClick = null;
  }
}

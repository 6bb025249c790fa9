/*
 * Looks up each of the seven registration-screen views by resource id in the given source and
 * assigns it to the matching field of the target activity. unbind later nulls those same seven
 * fields, so the activity stops holding the views. A layout that lacks any of these ids makes bind
 * fail.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import hk.talvebex.hxsc.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ViewBinder<T> {
  /**
   * The quoted field description is what ButterKnife puts in its error when a required view is
   * missing or has the wrong type.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.iv_pwd_eye, "field 'ivPwdEye'");
    target.ivPwdEye = finder.castView(view, R.id.iv_pwd_eye, "field 'ivPwdEye'");
    view = finder.findRequiredView(source, R.id.et_sms_code, "field 'etSmsCode'");
    target.etSmsCode = finder.castView(view, R.id.et_sms_code, "field 'etSmsCode'");
    view = finder.findRequiredView(source, R.id.tv_sms_code_btn, "field 'tvSmsCodeBtn'");
    target.tvSmsCodeBtn = finder.castView(view, R.id.tv_sms_code_btn, "field 'tvSmsCodeBtn'");
    view = finder.findRequiredView(source, R.id.tv_protocol, "field 'tvProtocol'");
    target.tvProtocol = finder.castView(view, R.id.tv_protocol, "field 'tvProtocol'");
    view = finder.findRequiredView(source, R.id.tv_register_btn, "field 'tvRegisterBtn'");
    target.tvRegisterBtn = finder.castView(view, R.id.tv_register_btn, "field 'tvRegisterBtn'");
  }

  /**
   * Must clear exactly the fields that bind sets; a field bound above but not nulled here keeps
   * its view referenced after unbind.
   */
  @Override public void unbind(T target) {
    target.etPhone = null;
    target.etPwd = null;
    target.ivPwdEye = null;
    target.etSmsCode = null;
    target.tvSmsCodeBtn = null;
    target.tvProtocol = null;
    target.tvRegisterBtn = null;
  }
}

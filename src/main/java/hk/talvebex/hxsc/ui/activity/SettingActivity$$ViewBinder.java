/*
 * Binds SettingActivity's six views, five settings rows and the logout button, to its fields by
 * id, and nulls all six in unbind. Only view references are set here; no click handling is
 * attached.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import hk.talvebex.hxsc.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView stops bind with an error that names the field when its id is absent.
    // Fields after a missing id then stay unassigned.
    view = finder.findRequiredView(source, R.id.ll_personal_info, "field 'llPersonalInfo'");
    target.llPersonalInfo = finder.castView(view, R.id.ll_personal_info, "field 'llPersonalInfo'");
    view = finder.findRequiredView(source, R.id.ll_modify_pwd, "field 'llModifyPwd'");
    target.llModifyPwd = finder.castView(view, R.id.ll_modify_pwd, "field 'llModifyPwd'");
    view = finder.findRequiredView(source, R.id.ll_change_phone, "field 'llChangePhone'");
    target.llChangePhone = finder.castView(view, R.id.ll_change_phone, "field 'llChangePhone'");
    view = finder.findRequiredView(source, R.id.ll_clear_cache, "field 'llClearCache'");
    target.llClearCache = finder.castView(view, R.id.ll_clear_cache, "field 'llClearCache'");
    view = finder.findRequiredView(source, R.id.ll_about_us, "field 'llAboutUs'");
    target.llAboutUs = finder.castView(view, R.id.ll_about_us, "field 'llAboutUs'");
    view = finder.findRequiredView(source, R.id.tv_logout_btn, "field 'tvLogoutBtn'");
    target.tvLogoutBtn = finder.castView(view, R.id.tv_logout_btn, "field 'tvLogoutBtn'");
  }

  /**
   * Clearing the fields means the activity stops referencing these views after unbind. A later
   * bind assigns them again.
   */
  @Override public void unbind(T target) {
    target.llPersonalInfo = null;
    target.llModifyPwd = null;
    target.llChangePhone = null;
    target.llClearCache = null;
    target.llAboutUs = null;
    target.tvLogoutBtn = null;
  }
}

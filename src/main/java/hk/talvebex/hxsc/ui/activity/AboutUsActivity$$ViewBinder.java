/*
 * Binds the about screen's six views to fields of the target activity, and later releases them.
 * bind looks up each view by its resource id in the source, casts it to the field's type and
 * stores it on the target. unbind sets the same six fields back to null, so the activity stops
 * holding the views.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import hk.talvebex.hxsc.R;

public class AboutUsActivity$$ViewBinder<T extends hk.talvebex.hxsc.ui.activity.AboutUsActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup pairs findRequiredView with castView. The quoted text names the field, so an
    // absent or wrongly typed view produces a message that points at the field.
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.ll_update, "field 'llUpdate'");
    target.llUpdate = finder.castView(view, R.id.ll_update, "field 'llUpdate'");
    view = finder.findRequiredView(source, R.id.ll_software_protocol, "field 'llSoftwareProtocol'");
    target.llSoftwareProtocol = finder.castView(view, R.id.ll_software_protocol, "field 'llSoftwareProtocol'");
    view = finder.findRequiredView(source, R.id.tv_about_us_hint, "field 'tvAboutUsHint'");
    target.tvAboutUsHint = finder.castView(view, R.id.tv_about_us_hint, "field 'tvAboutUsHint'");
    view = finder.findRequiredView(source, R.id.tv_service_phone, "field 'tvServicePhone'");
    target.tvServicePhone = finder.castView(view, R.id.tv_service_phone, "field 'tvServicePhone'");
    view = finder.findRequiredView(source, R.id.ll_service_phone, "field 'llServicePhone'");
    target.llServicePhone = finder.castView(view, R.id.ll_service_phone, "field 'llServicePhone'");
  }

  @Override
  public void unbind(T target) {
    target.tvVersion = null;
    target.llUpdate = null;
    target.llSoftwareProtocol = null;
    target.tvAboutUsHint = null;
    target.tvServicePhone = null;
    target.llServicePhone = null;
  }
}

/*
 * Binds the three licence rows of BusinessFillLicenseActivity's layout to its fields, and clears
 * them again. bind looks up each id in source and casts the view to the field's type. unbind nulls
 * the same three fields, so the activity no longer holds the views.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import hk.talvebex.hxsc.R;

public class BusinessFillLicenseActivity$$ViewBinder<T extends BusinessFillLicenseActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names the field when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.ll_business_licence, "field 'llBusinessLicence'");
    target.llBusinessLicence = finder.castView(view, R.id.ll_business_licence, "field 'llBusinessLicence'");
    view = finder.findRequiredView(source, R.id.ll_organization_code, "field 'llOrganizationCode'");
    target.llOrganizationCode = finder.castView(view, R.id.ll_organization_code, "field 'llOrganizationCode'");
    view = finder.findRequiredView(source, R.id.ll_taxation_licence, "field 'llTaxationLicence'");
    target.llTaxationLicence = finder.castView(view, R.id.ll_taxation_licence, "field 'llTaxationLicence'");
  }

  @Override public void unbind(T target) {
    target.llBusinessLicence = null;
    target.llOrganizationCode = null;
    target.llTaxationLicence = null;
  }
}

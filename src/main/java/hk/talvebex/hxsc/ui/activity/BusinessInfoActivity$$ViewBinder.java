/*
 * Binds the nine views of the business info screen into BusinessInfoActivity's fields by resource
 * id, and clears them again on unbind. bind passes each id to the Finder, whose findRequiredView
 * throws when the id is absent from source. castView then converts the view to the field's
 * declared type, and the quoted field name only feeds error messages. BusinessInfoActivity calls
 * ButterKnife.bind right after setContentView and ButterKnife.unbind in onDestroy, so its view
 * fields can be used only between those two calls.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import hk.talvebex.hxsc.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class BusinessInfoActivity$$ViewBinder<T extends BusinessInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must exist in the inflated layout and match the field's type, or binding fails here
   * before the activity touches any view. The local view is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_business_name, "field 'tvBusinessName'");
    target.tvBusinessName = finder.castView(view, R.id.tv_business_name, "field 'tvBusinessName'");
    view = finder.findRequiredView(source, R.id.tv_business_address, "field 'tvBusinessAddress'");
    target.tvBusinessAddress = finder.castView(view, R.id.tv_business_address, "field 'tvBusinessAddress'");
    view = finder.findRequiredView(source, R.id.tv_business_types, "field 'tvBusinessTypes'");
    target.tvBusinessTypes = finder.castView(view, R.id.tv_business_types, "field 'tvBusinessTypes'");
    view = finder.findRequiredView(source, R.id.tv_business_contact_person, "field 'tvBusinessContactPerson'");
    target.tvBusinessContactPerson = finder.castView(view, R.id.tv_business_contact_person, "field 'tvBusinessContactPerson'");
    view = finder.findRequiredView(source, R.id.tv_business_contact_phone, "field 'tvBusinessContactPhone'");
    target.tvBusinessContactPhone = finder.castView(view, R.id.tv_business_contact_phone, "field 'tvBusinessContactPhone'");
    view = finder.findRequiredView(source, R.id.ll_business_licence, "field 'llBusinessLicence'");
    target.llBusinessLicence = finder.castView(view, R.id.ll_business_licence, "field 'llBusinessLicence'");
    view = finder.findRequiredView(source, R.id.ll_organization_code, "field 'llOrganizationCode'");
    target.llOrganizationCode = finder.castView(view, R.id.ll_organization_code, "field 'llOrganizationCode'");
    view = finder.findRequiredView(source, R.id.ll_taxation_licence, "field 'llTaxationLicence'");
    target.llTaxationLicence = finder.castView(view, R.id.ll_taxation_licence, "field 'llTaxationLicence'");
    view = finder.findRequiredView(source, R.id.tv_id_card_no, "field 'tvIdCardNo'");
    target.tvIdCardNo = finder.castView(view, R.id.tv_id_card_no, "field 'tvIdCardNo'");
  }

  /**
   * Nulls exactly the fields set in bind, so any field added there must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.tvBusinessName = null;
    target.tvBusinessAddress = null;
    target.tvBusinessTypes = null;
    target.tvBusinessContactPerson = null;
    target.tvBusinessContactPhone = null;
    target.llBusinessLicence = null;
    target.llOrganizationCode = null;
    target.llTaxationLicence = null;
    target.tvIdCardNo = null;
  }
}

/*
 * Fills the annotated view fields of BusinessFillInfoActivity from its inflated layout and clears
 * them again. bind looks up each of the twelve ids through the Finder, casts the view to the
 * field's type and assigns it; unbind nulls exactly the same twelve fields. The two methods must
 * stay in step: a field added to one and not the other either stays unset or keeps a reference to
 * a destroyed view.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import hk.talvebex.hxsc.R;

/**
 * Binds each annotated view of BusinessFillInfoActivity by id. The header is not handled here
 * because it is created in code.
 */
public class BusinessFillInfoActivity$$ViewBinder<T extends BusinessFillInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first requires the view (findRequiredView fails with the quoted field
   * description if the id is absent from source), then casts it to the declared field type; a
   * layout missing any id or holding a view of the wrong class fails here rather than later at
   * first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local reused for every lookup, since each view is only needed until it is assigned.
    View view;
    view = finder.findRequiredView(source, R.id.ll_fill_name, "field 'llFillName'");
    target.llFillName = finder.castView(view, R.id.ll_fill_name, "field 'llFillName'");
    view = finder.findRequiredView(source, R.id.ll_fill_contact_person, "field 'llFillContactPerson'");
    target.llFillContactPerson = finder.castView(view, R.id.ll_fill_contact_person, "field 'llFillContactPerson'");
    view = finder.findRequiredView(source, R.id.ll_fill_contact_phone, "field 'llFillContactPhone'");
    target.llFillContactPhone = finder.castView(view, R.id.ll_fill_contact_phone, "field 'llFillContactPhone'");
    view = finder.findRequiredView(source, R.id.ll_fill_address, "field 'llFillAddress'");
    target.llFillAddress = finder.castView(view, R.id.ll_fill_address, "field 'llFillAddress'");
    view = finder.findRequiredView(source, R.id.et_business_name, "field 'etBusinessName'");
    target.etBusinessName = finder.castView(view, R.id.et_business_name, "field 'etBusinessName'");
    view = finder.findRequiredView(source, R.id.et_business_address, "field 'etBusinessAddress'");
    target.etBusinessAddress = finder.castView(view, R.id.et_business_address, "field 'etBusinessAddress'");
    view = finder.findRequiredView(source, R.id.ll_business_types, "field 'llBusinessTypes'");
    target.llBusinessTypes = finder.castView(view, R.id.ll_business_types, "field 'llBusinessTypes'");
    view = finder.findRequiredView(source, R.id.et_business_contact_person, "field 'etBusinessContactPerson'");
    target.etBusinessContactPerson = finder.castView(view, R.id.et_business_contact_person, "field 'etBusinessContactPerson'");
    view = finder.findRequiredView(source, R.id.et_business_contact_phone, "field 'etBusinessContactPhone'");
    target.etBusinessContactPhone = finder.castView(view, R.id.et_business_contact_phone, "field 'etBusinessContactPhone'");
    view = finder.findRequiredView(source, R.id.ll_add_business_type, "field 'llAddBusinessType'");
    target.llAddBusinessType = finder.castView(view, R.id.ll_add_business_type, "field 'llAddBusinessType'");
    view = finder.findRequiredView(source, R.id.et_id_card_no, "field 'etIdCardNo'");
    target.etIdCardNo = finder.castView(view, R.id.et_id_card_no, "field 'etIdCardNo'");
    view = finder.findRequiredView(source, R.id.ll_fill_id_card_no, "field 'llFillIdCardNo'");
    target.llFillIdCardNo = finder.castView(view, R.id.ll_fill_id_card_no, "field 'llFillIdCardNo'");
  }

  /**
   * Drops every bound reference so the activity no longer holds views after it is torn down;
   * fields read after this are null.
   */
  @Override public void unbind(T target) {
    target.llFillName = null;
    target.llFillContactPerson = null;
    target.llFillContactPhone = null;
    target.llFillAddress = null;
    target.etBusinessName = null;
    target.etBusinessAddress = null;
    target.llBusinessTypes = null;
    target.etBusinessContactPerson = null;
    target.etBusinessContactPhone = null;
    target.llAddBusinessType = null;
    target.etIdCardNo = null;
    target.llFillIdCardNo = null;
  }
}

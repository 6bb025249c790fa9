/*
 * A ButterKnife binder that fills the fragment's eight annotated view fields from source. For each
 * field, bind looks up the view by its resource id and casts it to the field's type. unbind clears
 * the same eight fields back to null.
 */
package hk.talvebex.hxsc.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import hk.talvebex.hxsc.R;

public class MyTradeDetailOneFragment$$ViewBinder<T extends MyTradeDetailOneFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View variable is reused for each lookup. findRequiredView throws when the id is absent
    // from source, and the quoted field description goes into that error message, so a layout
    // without any of these ids fails at bind time rather than leaving a null field.
    View view;
    view = finder.findRequiredView(source, R.id.ll_histoty_datas, "field 'llHistotyDatas'");
    target.llHistotyDatas = finder.castView(view, R.id.ll_histoty_datas, "field 'llHistotyDatas'");
    view = finder.findRequiredView(source, R.id.tv_value, "field 'tvValue'");
    target.tvValue = finder.castView(view, R.id.tv_value, "field 'tvValue'");
    view = finder.findRequiredView(source, R.id.tv_status_name, "field 'tvStatusName'");
    target.tvStatusName = finder.castView(view, R.id.tv_status_name, "field 'tvStatusName'");
    view = finder.findRequiredView(source, R.id.tv_limit_time, "field 'tvLimitTime'");
    target.tvLimitTime = finder.castView(view, R.id.tv_limit_time, "field 'tvLimitTime'");
    view = finder.findRequiredView(source, R.id.tv_order_no, "field 'tvOrderNo'");
    target.tvOrderNo = finder.castView(view, R.id.tv_order_no, "field 'tvOrderNo'");
    view = finder.findRequiredView(source, R.id.tv_sender, "field 'tvSender'");
    target.tvSender = finder.castView(view, R.id.tv_sender, "field 'tvSender'");
    view = finder.findRequiredView(source, R.id.tv_reciever, "field 'tvReciever'");
    target.tvReciever = finder.castView(view, R.id.tv_reciever, "field 'tvReciever'");
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'tvCreateTime'");
    target.tvCreateTime = finder.castView(view, R.id.tv_create_time, "field 'tvCreateTime'");
  }

  /**
   * Nulling the fields drops the fragment's references to the destroyed view tree. Any later use
   * of these fields, before bind runs again, fails with a NullPointerException.
   */
  @Override
  public void unbind(T target) {
    target.llHistotyDatas = null;
    target.tvValue = null;
    target.tvStatusName = null;
    target.tvLimitTime = null;
    target.tvOrderNo = null;
    target.tvSender = null;
    target.tvReciever = null;
    target.tvCreateTime = null;
  }
}

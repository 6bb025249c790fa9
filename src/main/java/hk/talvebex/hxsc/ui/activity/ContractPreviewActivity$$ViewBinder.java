/*
 * Copies the four views of the contract preview layout into the matching fields of a
 * ContractPreviewActivity, and clears them again. bind looks up each id with findRequiredView, so
 * a layout missing any one fails at bind time with the field name in the message; castView then
 * converts the view to the field's type. unbind nulls the same four fields.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import hk.talvebex.hxsc.R;

public class ContractPreviewActivity$$ViewBinder<T extends ContractPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_contract, "field 'lvContract'");
    target.lvContract = finder.castView(view, R.id.lv_contract, "field 'lvContract'");
    view = finder.findRequiredView(source, R.id.tv_download, "field 'tvDownload'");
    target.tvDownload = finder.castView(view, R.id.tv_download, "field 'tvDownload'");
    view = finder.findRequiredView(source, R.id.tv_sign_contract, "field 'tvSignContract'");
    target.tvSignContract = finder.castView(view, R.id.tv_sign_contract, "field 'tvSignContract'");
    view = finder.findRequiredView(source, R.id.iv_go_to_top, "field 'ivGoToTop'");
    target.ivGoToTop = finder.castView(view, R.id.iv_go_to_top, "field 'ivGoToTop'");
  }

  @Override public void unbind(T target) {
    target.lvContract = null;
    target.tvDownload = null;
    target.tvSignContract = null;
    target.ivGoToTop = null;
  }
}

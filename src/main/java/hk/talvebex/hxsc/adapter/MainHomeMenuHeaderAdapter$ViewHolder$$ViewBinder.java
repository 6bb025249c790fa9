/*
 * Binds a menu header item's view holder with the same five ids and fields as the category item
 * binder: bind finds each required view in the source and casts it into the holder, and unbind
 * nulls all five.
 */
package hk.talvebex.hxsc.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import hk.talvebex.hxsc.R;

public class MainHomeMenuHeaderAdapter$ViewHolder$$ViewBinder<T extends MainHomeMenuHeaderAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_menu_name, "field 'tvMenuName'");
    target.tvMenuName = finder.castView(view, R.id.tv_menu_name, "field 'tvMenuName'");
    view = finder.findRequiredView(source, R.id.ll_menu_main, "field 'llMenuMain'");
    target.llMenuMain = finder.castView(view, R.id.ll_menu_main, "field 'llMenuMain'");
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'tvMsg'");
    target.tvMsg = finder.castView(view, R.id.tv_msg, "field 'tvMsg'");
    view = finder.findRequiredView(source, R.id.fl_parent, "field 'fl_parent'");
    target.fl_parent = finder.castView(view, R.id.fl_parent, "field 'fl_parent'");
  }

  /**
   * Nulling every field drops the holder's view references; reading a field after unbind yields
   * null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.ivIcon = null;
    target.tvMenuName = null;
    target.llMenuMain = null;
    target.tvMsg = null;
    target.fl_parent = null;
  }
}

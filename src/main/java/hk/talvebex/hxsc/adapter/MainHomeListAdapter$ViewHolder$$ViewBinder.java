/*
 * Binds a home list row's view holder: bind fetches five required views from the source by id and
 * casts each into its matching field, while unbind clears those fields so the holder stops
 * referencing the row's views. A layout lacking any of these ids makes bind fail.
 */
package hk.talvebex.hxsc.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import hk.talvebex.hxsc.R;

public class MainHomeListAdapter$ViewHolder$$ViewBinder<T extends MainHomeListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_desc, "field 'ivDesc'");
    // The cast goes to the field's declared type, so the view with this id must be of that type or
    // binding fails.
    target.ivDesc = finder.castView(view, R.id.iv_desc, "field 'ivDesc'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_sub_title, "field 'tvSubTitle'");
    target.tvSubTitle = finder.castView(view, R.id.tv_sub_title, "field 'tvSubTitle'");
    view = finder.findRequiredView(source, R.id.tv_sub_title_time, "field 'tv_sub_title_time'");
    target.tv_sub_title_time = finder.castView(view, R.id.tv_sub_title_time, "field 'tv_sub_title_time'");
    view = finder.findRequiredView(source, R.id.ll_parent, "field 'llParent'");
    target.llParent = finder.castView(view, R.id.ll_parent, "field 'llParent'");
  }

  @Override public void unbind(T target) {
    target.ivDesc = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.tv_sub_title_time = null;
    target.llParent = null;
  }
}

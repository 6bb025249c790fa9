/*
 * Binds MainCatagoryFragment's one grid field to the gv_category view, failing with a message
 * naming the field if that id is absent, and sets it back to null on unbind.
 */
package hk.talvebex.hxsc.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import hk.talvebex.hxsc.R;

public class MainCatagoryFragment$$ViewBinder<T extends MainCatagoryFragment>
    implements
    ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_category, "field 'gvCategory'");
    target.gvCategory = finder.castView(view, R.id.gv_category, "field 'gvCategory'");
  }

  @Override
  public void unbind(T target) {
    target.gvCategory = null;
  }
}

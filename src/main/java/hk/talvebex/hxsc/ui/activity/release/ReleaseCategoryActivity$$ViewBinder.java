/*
 * Binds ReleaseCategoryActivity's list field to the view with id list, failing with a message that
 * names the field if that view is absent.
 */
package hk.talvebex.hxsc.ui.activity.release;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class ReleaseCategoryActivity$$ViewBinder<T extends hk.talvebex.hxsc.ui.activity.release.ReleaseCategoryActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, hk.talvebex.hxsc.R.id.list, "field 'list'");
    target.list = finder.castView(view, hk.talvebex.hxsc.R.id.list, "field 'list'");
  }

  /**
   * Clears the reference so the view is not held after unbinding.
   */
  @Override public void unbind(T target) {
    target.list = null;
  }
}

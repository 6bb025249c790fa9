/*
 * Binds the view with id xlist to the activity's xlist field through ButterKnife's finder, which
 * requires that view to exist, and sets the field back to null on unbind.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import hk.talvebex.hxsc.R;

public class MyProductListActivity$$ViewBinder<T extends MyProductListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xlist, "field 'xlist'");
    target.xlist = finder.castView(view, R.id.xlist, "field 'xlist'");
  }

  @Override public void unbind(T target) {
    target.xlist = null;
  }
}

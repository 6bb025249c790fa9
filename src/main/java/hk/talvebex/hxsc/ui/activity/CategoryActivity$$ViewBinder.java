/*
 * Wires CategoryActivity's gvCategory field for ButterKnife: bind finds the required view with id
 * gv_category and casts it into that field, and unbind sets the field back to null.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import hk.talvebex.hxsc.R;

public class CategoryActivity$$ViewBinder<T extends CategoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_category, "field 'gvCategory'");
    target.gvCategory = finder.castView(view, R.id.gv_category, "field 'gvCategory'");
  }

  @Override public void unbind(T target) {
    target.gvCategory = null;
  }
}

/*
 * Wires ChoseBusinessTypesActivity's lvTypes field for ButterKnife: bind finds the required view
 * with id lv_types and casts it into that field, and unbind sets the field back to null.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import hk.talvebex.hxsc.R;

public class ChoseBusinessTypesActivity$$ViewBinder<T extends ChoseBusinessTypesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_types, "field 'lvTypes'");
    target.lvTypes = finder.castView(view, R.id.lv_types, "field 'lvTypes'");
  }

  @Override public void unbind(T target) {
    target.lvTypes = null;
  }
}

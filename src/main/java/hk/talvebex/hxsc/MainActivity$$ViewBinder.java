/*
 * Binds and unbinds MainActivity's pager view: bind looks up the required view by id, casts it and
 * stores it in vpMainContainer, and unbind sets that field back to null.
 */
package hk.talvebex.hxsc;

import android.view.View;

public class MainActivity$$ViewBinder<T extends MainActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_main_container, "field 'vpMainContainer'");
    target.vpMainContainer = finder.castView(view, R.id.vp_main_container, "field 'vpMainContainer'");
  }

  @Override public void unbind(T target) {
    target.vpMainContainer = null;
  }
}

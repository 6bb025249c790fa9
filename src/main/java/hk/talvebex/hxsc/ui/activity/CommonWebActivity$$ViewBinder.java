/*
 * Wires CommonWebActivity's wvCommonWeb field for ButterKnife: bind finds the required view with
 * id wv_common_web and casts it into that field, and unbind sets the field back to null.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import hk.talvebex.hxsc.R;

public class CommonWebActivity$$ViewBinder<T extends CommonWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wv_common_web, "field 'wvCommonWeb'");
    target.wvCommonWeb = finder.castView(view, R.id.wv_common_web, "field 'wvCommonWeb'");
  }

  @Override public void unbind(T target) {
    target.wvCommonWeb = null;
  }
}

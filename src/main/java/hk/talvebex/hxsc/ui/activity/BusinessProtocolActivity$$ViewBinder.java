/*
 * Binds BusinessProtocolActivity's WebView container, its agreement check box and the layout
 * wrapping that box by resource id, and nulls them on unbind. Binding runs in onCreate after
 * setContentView, and a missing id makes findRequiredView throw there.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import hk.talvebex.hxsc.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class BusinessProtocolActivity$$ViewBinder<T extends BusinessProtocolActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_webview_container, "field 'rlWebviewContainer'");
    target.rlWebviewContainer = finder.castView(view, R.id.rl_webview_container, "field 'rlWebviewContainer'");
    view = finder.findRequiredView(source, R.id.cb_read_and_agree, "field 'cbReadAndAgree'");
    target.cbReadAndAgree = finder.castView(view, R.id.cb_read_and_agree, "field 'cbReadAndAgree'");
    view = finder.findRequiredView(source, R.id.ll_agree_cb, "field 'llAgreeCb'");
    target.llAgreeCb = finder.castView(view, R.id.ll_agree_cb, "field 'llAgreeCb'");
  }

  /**
   * Clears the same three fields that bind sets, so both lists must change together.
   */
  @Override public void unbind(T target) {
    target.rlWebviewContainer = null;
    target.cbReadAndAgree = null;
    target.llAgreeCb = null;
  }
}

/*
 * Connects the text entry screen to its layout: bind looks up the views with ids et_text_fill and
 * tv_input_length and stores them in etTextFill and tvInputLength, and unbind sets both fields
 * back to null.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.ViewBinder;

import hk.talvebex.hxsc.R;

public class TextFillActivity$$ViewBinder<T extends hk.talvebex.hxsc.ui.activity.TextFillActivity> implements ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout lacks the id, and the quoted field name appears in that
    // failure message.
    view = finder.findRequiredView(source, R.id.et_text_fill, "field 'etTextFill'");
    target.etTextFill = finder.castView(view, R.id.et_text_fill, "field 'etTextFill'");
    view = finder.findRequiredView(source, R.id.tv_input_length, "field 'tvInputLength'");
    target.tvInputLength = finder.castView(view, R.id.tv_input_length, "field 'tvInputLength'");
  }

  @Override
  public void unbind(T target) {
    target.etTextFill = null;
    target.tvInputLength = null;
  }
}

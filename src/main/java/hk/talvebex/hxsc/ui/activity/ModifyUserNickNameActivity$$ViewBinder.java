/*
 * Binds the nickname EditText and the length-counter TextView of a ModifyUserNickNameActivity by
 * id, failing if either is absent from source; unbind sets both back to null. No click handler is
 * attached here, since saving is driven from the header.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import hk.talvebex.hxsc.R;

public class ModifyUserNickNameActivity$$ViewBinder<T extends ModifyUserNickNameActivity>
        implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.etModNickname = (EditText) finder.castView(
        (View) finder.findRequiredView(source, R.id.et_mod_nickname, "field 'etModNickname'"),
        R.id.et_mod_nickname, "field 'etModNickname'");
    target.tvInputLength = (TextView) finder.castView(
        (View) finder.findRequiredView(source, R.id.tv_input_length, "field 'tvInputLength'"),
        R.id.tv_input_length, "field 'tvInputLength'");
  }

  @Override
  public void unbind(T target) {
    target.etModNickname = null;
    target.tvInputLength = null;
  }
}

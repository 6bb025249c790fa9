package hk.talvebex.hxsc.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class ResetPasswordActivity$2
  implements TextWatcher
{
  final ResetPasswordActivity activity;

  ResetPasswordActivity$2(ResetPasswordActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable s)
  {
    this.activity.refreshOkButton();
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}

package hk.talvebex.hxsc.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class ResetPasswordActivity$1
  implements TextWatcher
{
  final ResetPasswordActivity activity;

  ResetPasswordActivity$1(ResetPasswordActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable s)
  {
    this.activity.refreshOkButton();
    if (s.toString().isEmpty())
      this.activity.tvResetPasswordSend.setEnabled(false);
    else if (!this.activity.codeSent)
      this.activity.tvResetPasswordSend.setEnabled(true);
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

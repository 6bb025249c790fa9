package hk.talvebex.hxsc.ui.activity;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.net.Callback;

import org.json.JSONException;
import org.json.JSONObject;

final class ResetPasswordActivity$3 extends Callback
{
  private String message;
  private boolean success;
  final ResetPasswordActivity activity;

  ResetPasswordActivity$3(ResetPasswordActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onError(Exception e)
  {
    this.message = this.activity.getString(R.string.common_error);
  }

  @Override
  public final void onFinish()
  {
    super.onFinish();
    if (this.activity.isFinishing())
      return;
    this.activity.dismissLoadingDelayed();
    this.activity.app.getContextHelper().showToast(this.message);
    if (!this.activity.llResetPwPhone.getInputEdit().getText().toString().isEmpty())
      this.activity.tvResetPasswordSend.setEnabled(true);
    if (this.success)
      ResetPasswordActivity.startCountDown(this.activity);
  }

  @Override
  public final void onResult(String result)
  {
    try
    {
      JSONObject json = new JSONObject(result);
      int code = json.optInt("Code");
      if (code == 1)
        this.success = true;
      this.message = json.optString("Message");
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public final void onStart()
  {
    this.activity.tvResetPasswordSend.setEnabled(false);
    this.activity.showLoadingById(R.string.rebind_phone_code_waiting);
    this.activity.loadingDialog.setCanceledOnTouchOutside(false);
    this.activity.loadingDialog.setOnKeyListener(null);
  }
}

package hk.talvebex.hxsc.ui.activity;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.net.Callback;

import org.json.JSONException;
import org.json.JSONObject;

final class ResetPasswordActivity$4 extends Callback
{
  private String message;
  private boolean success;
  final ResetPasswordActivity activity;

  ResetPasswordActivity$4(ResetPasswordActivity activity)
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
    if (!this.success)
      return;
    this.activity.finish();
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
    this.activity.showLoadingByIdNotCancelable(R.string.common_setting_saving);
  }
}

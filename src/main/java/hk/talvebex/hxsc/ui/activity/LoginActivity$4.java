package hk.talvebex.hxsc.ui.activity;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.UserBean;
import hk.talvebex.hxsc.cache.DeviceUtils;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.event.LoginEvent;
import hk.talvebex.hxsc.net.Callback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

final class LoginActivity$4 extends Callback {
    private boolean loginSuccess;
    private String message;
    private UserBean user;
    final     LoginActivity activity;
    final     String password;

    LoginActivity$4(LoginActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public final void onStart() {
        activity.showLoadingByIdNotCancelable(R.string.login_ing);
    }

    @Override
    public final void onError(Exception e) {
    }

    @Override
    public final void onResult(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("Code", 0) == 1) {
                this.user = new Gson().fromJson(jsonObject.optJSONObject("Data").toString(), UserBean.class);
                this.user.setPassword(this.password);
                LoginSession.getInstance().login(this.activity.getApplicationContext(), this.user);
                this.loginSuccess = true;
            }
            this.message = jsonObject.optString("Message");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        if (!this.activity.isFinishing()) {
            this.activity.dismissLoadingDelayed();
            if (TextUtils.isEmpty(this.message)) {
                if (!DeviceUtils.isNetworkConnected((Context) this.activity)) {
                    this.activity.app.getContextHelper().showToast((int) R.string.login_toast_net_error);
                } else {
                    this.activity.app.getContextHelper().showToast((int) R.string.login_toast_error);
                }
            } else {
                this.activity.app.getContextHelper().showToast(this.message);
            }
            if (this.loginSuccess) {
                LoginEvent loginEvent = new LoginEvent();
                loginEvent.userBean = this.user;
                EventBus.getDefault().post(loginEvent);
                this.activity.finish();
            }
        }
    }
}

/*
 * Login screen that keeps the login button enabled only while both the phone and password fields
 * hold text. On submit it sends the phone number, an MD5 hex of the password, the device id and
 * the push client id as JSON. LoginCallback parses the reply, stores a successful user in
 * LoginSession, and afterwards shows a toast; on success it also posts a LoginEvent and closes the
 * screen. A launch intent with isPush set first shows a dialog with the pushed text, and a result
 * from the register screen fills in both fields and logs in at once.
 */
package hk.talvebex.hxsc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.UserBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.DeviceUtils;
import hk.talvebex.hxsc.cache.Md5Hex;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.event.LoginEvent;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.view.dialog.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录
 */
public class LoginActivity extends BaseActivity2 {


    @Bind(R.id.et_login_phone)
    EditText etLoginPhone;
    @Bind(R.id.iv_login_phone_clear)
    ImageView ivLoginPhoneClear;
    @Bind(R.id.et_login_password)
    EditText etLoginPassword;
    @Bind(R.id.tv_login_forget_password)
    TextView tvLoginForgetPassword;
    @Bind(R.id.tv_login_register)
    TextView tvLoginRegister;
    @Bind(R.id.tv_login_click)
    TextView tvLoginClick;
    /**
     * Set only when the launching intent carries isPush and stays null otherwise; the dismiss
     * calls in onNewIntent and onDestroy check for that.
     */
    ConfirmDialog loginDialog;

    /**
     * Shows the clear button while a phone number is entered and enables the
     * login button only when both phone and password are filled in.
     */
    static void updateLoginViews(LoginActivity activity) {
        // Example: with phone "138" and an empty password, the clear icon shows, the inner check
        // fails and control falls through to disable login. Only when both fields are non-empty
        // does the method return early with login enabled.
        if (TextUtils.isEmpty(activity.etLoginPhone.getText().toString())) {
            activity.ivLoginPhoneClear.setVisibility(View.INVISIBLE);
        } else {
            activity.ivLoginPhoneClear.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(activity.etLoginPassword.getText().toString())) {
                activity.tvLoginClick.setEnabled(true);
                return;
            }
        }
        activity.tvLoginClick.setEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registered here and unregistered in onDestroy, so that onLoginEvent can close this
        // screen whenever a LoginEvent is posted.
        EventBus.getDefault().register(this);
        showPushDialog();
    }

    private void showPushDialog() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If the extras are missing or isPush is false, no dialog is created and nothing is
            // shown.
            boolean isPush = bundle.getBoolean("isPush", false);
            if (isPush) {
                loginDialog = new ConfirmDialog(this);
                loginDialog.tvCancel.setText(R.string.common_cancel);
                loginDialog.tvConfirm.setText(R.string.common_confirm);
                loginDialog.setTitle(R.string.common_hint);
                // An empty or missing content extra falls back to the built-in invalid-login
                // message.
                if (TextUtils.isEmpty(bundle.getString("content"))) {
                    loginDialog.tvContent.setText(R.string.login_invalidate_content);
                } else {
                    loginDialog.tvContent.setText(bundle.getString("content"));
                }

                loginDialog.clickListener = new PushDialogClickListener(this);
                loginDialog.show();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that showPushDialog reads the new extras; any earlier dialog is
        // dismissed so that two never stack.
        setIntent(intent);
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        showPushDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void initContentView() {
        // One watcher serves both fields, because updateLoginViews reads both of them on every
        // change.
        InputWatcher textWatcher = new InputWatcher(this);
        etLoginPassword.addTextChangedListener(textWatcher);
        etLoginPhone.addTextChangedListener(textWatcher);

        etLoginPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etLoginPassword.setImeActionLabel(getString(R.string.login_title), EditorInfo.IME_ACTION_DONE);
        etLoginPassword.setOnEditorActionListener(new PasswordActionListener(this));
        // The button starts disabled because the watchers fire only once the text changes.
        tvLoginClick.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 110 is handled, which is the one used for the register screen; the
        // reset-password result with code 111 is ignored here.
        if (requestCode == 110 && resultCode == RESULT_OK) {
            String phone = data.getStringExtra("phone");
            String pwd = data.getStringExtra("pwd");
            etLoginPhone.setText(phone);
            etLoginPassword.setText(pwd);
            login();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        finish();
    }


    /**
     * The view binder attaches a listener to each of these ids, and every one of those listeners
     * calls this method.
     */
    @OnClick({R.id.iv_login_close, R.id.tv_login_click, R.id.tv_login_register, R.id.tv_login_forget_password, R.id.iv_login_phone_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_login_close://关闭
                finish();
                break;
            case R.id.tv_login_click://登录
                login();
                break;
            case R.id.tv_login_register://注册
                // Code 110 ties the reply to onActivityResult, where the returned phone and
                // password trigger an automatic login.
                ActivityNavigator.startActivityForResult(this, RegisterActivity.class, 110);
                break;
            case R.id.tv_login_forget_password://忘记密码
                ActivityNavigator.startActivityForResult(this, ResetPasswordActivity.class, 111);
                break;
            case R.id.iv_login_phone_clear:
                etLoginPhone.setText("");
                break;
        }
    }

    /**
     * Both fields are checked again because login is also reached from the keyboard Done action
     * and from onActivityResult, and neither path goes through the enabled button.
     */
    final void login() {
        if (!TextUtils.isEmpty(etLoginPassword.getText().toString()) && !TextUtils.isEmpty(etLoginPhone.getText().toString())) {
            RequestConfig requestConfig = new RequestConfig();
            requestConfig.url = "https://home.shopapp.example/api/UserLogin";
            requestConfig.requestType = 2;
            JSONObject params = new JSONObject();
            // The server receives the MD5 hex of the password rather than the typed text; the same
            // hash is handed to LoginCallback and set on the user.
            String password = Md5Hex.md5Hex(etLoginPassword.getText().toString());
            String phone = etLoginPhone.getText().toString();
            try {
                params.put("userName", phone);
                params.put("password", password);
                params.put("IMEI", DeviceUtils.getDeviceId(this));
                params.put("clientId", PushManager.getInstance().getClientid(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestConfig.json = params;
            HttpClient.getInstance().request(requestConfig, new LoginCallback(this, password));
        } else {
            app.getContextHelper().showToast(R.string.login_input_empty);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        DeviceUtils.hideKeyboard(LoginActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    static final class PushDialogClickListener implements View.OnClickListener {
        final     LoginActivity activity;

        PushDialogClickListener(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            activity.loginDialog.dismiss();
        }
    }

    static final class InputWatcher implements TextWatcher {
        final     LoginActivity activity;

        InputWatcher(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public final void afterTextChanged(Editable s) {
            LoginActivity.updateLoginViews(activity);
        }
    }

    static final class PasswordActionListener implements TextView.OnEditorActionListener {
        final     LoginActivity activity;

        PasswordActionListener(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public final boolean onEditorAction(TextView v, int id, KeyEvent event) {
            // Only the Done action, which initContentView set on the password field, submits the
            // form; returning false leaves any other action to its default handling.
            if (id == EditorInfo.IME_ACTION_DONE) {
                activity.login();
                return true;
            }
            return false;
        }
    }

    static final class LoginCallback extends Callback {
        /**
         * These three fields are filled in by onResult and read by onFinish; each request gets its
         * own callback instance.
         */
        private boolean loginSuccess;
        private String message;
        private UserBean user;
        final     LoginActivity activity;
        final     String password;

        LoginCallback(LoginActivity activity, String password) {
            this.activity = activity;
            this.password = password;
        }

        @Override
        public final void onStart() {
            // onFinish dismisses this loading view again once the activity is still active.
            activity.showLoadingByIdNotCancelable(R.string.login_ing);
        }

        @Override
        public final void onError(Exception e) {
        }

        @Override
        public final void onResult(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Success requires Code to equal 1, and a missing Code counts as 0. If Data is
                // absent, optJSONObject returns null and the resulting exception skips the Message
                // read, so loginSuccess stays false and message stays empty.
                if (jsonObject.optInt("Code", 0) == 1) {
                    this.user = new Gson().fromJson(jsonObject.optJSONObject("Data").toString(), UserBean.class);
                    this.user.setPassword(this.password);
                    LoginSession.getInstance().login(this.activity.getApplicationContext(), this.user);
                    this.loginSuccess = true;
                }
                // Message is read whether or not the login succeeded, so failure replies also
                // supply the toast text.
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
            // Nothing is shown once the activity is finishing, for example after the close icon
            // was tapped.
            if (!this.activity.isFinishing()) {
                this.activity.dismissLoadingDelayed();
                // Example: the reply {"Code":0,"Message":"wrong password"} toasts that text and
                // the screen stays open. An unparsable reply leaves message empty, so the toast
                // then depends on the network state.
                if (TextUtils.isEmpty(this.message)) {
                    if (!DeviceUtils.isNetworkConnected(this.activity)) {
                        this.activity.app.getContextHelper().showToast(R.string.login_toast_net_error);
                    } else {
                        this.activity.app.getContextHelper().showToast(R.string.login_toast_error);
                    }
                } else {
                    this.activity.app.getContextHelper().showToast(this.message);
                }
                // The posted event also reaches this activity's onLoginEvent, which calls finish
                // as well.
                if (this.loginSuccess) {
                    LoginEvent loginEvent = new LoginEvent();
                    loginEvent.userBean = this.user;
                    EventBus.getDefault().post(loginEvent);
                    this.activity.finish();
                }
            }
        }
    }
}

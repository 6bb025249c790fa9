/*
 * Screen where a logged-in user moves their account to a new phone number by entering their
 * password, the new number and an SMS code. Three text watchers keep the OK button enabled only
 * while all three fields hold text. They keep the send-code button enabled only while a number is
 * typed and no resend countdown runs. A successful send starts a CountdownTimer on the activity's
 * handler, whose messages come back through onMessage to update and finally release the send
 * button. A successful rebind renames the session user to the new number, saves it and closes the
 * screen.
 */
package hk.talvebex.hxsc.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.OnClick;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.UserBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.AlphaNumericKeyListener;
import hk.talvebex.hxsc.cache.CountdownTimer;
import hk.talvebex.hxsc.cache.DeviceUtils;
import hk.talvebex.hxsc.cache.Md5Hex;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.base.HeaderView;
import hk.talvebex.hxsc.ui.view.InputWithClearLayout;
import hk.talvebex.hxsc.widget.BackPressHandler;

import java.text.MessageFormat;

import org.json.JSONObject;

public class RebindPhoneActivity extends BaseActivity2 {

    @Bind(R.id.ll_rebind_phone_pw) InputWithClearLayout llRebindPhonePw;
    @Bind(R.id.ll_rebind_phone_new) InputWithClearLayout llRebindPhoneNew;
    @Bind(R.id.et_rebind_phone_code) EditText etRebindPhoneCode;
    @Bind(R.id.tv_rebind_phone_code) TextView tvRebindPhoneCode;
    @Bind(R.id.tv_rebind_phone_ok) TextView tvRebindPhoneOk;
    /**
     * Pattern whose placeholder is filled with the remaining seconds by MessageFormat in
     * onMessage.
     */
    @BindString(R.string.register_retry_send_sms_label) String formatCountDownText;
    private HeaderView headerView;
    /**
     * Kept so a later successful send can cancel the running countdown before starting a new one.
     */
    CountdownTimer countDownTimer;
    /**
     * True from a successful code send until message 1002 arrives; while true, typing in the
     * number field cannot re-enable the send button.
     */
    boolean isCounting;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebind_phone);

    }

    @Override public final void initHeader() {
        super.initHeader();
        headerView = new HeaderView(this);
        headerView.setHeaderActions(new BackPressHandler(this));
        headerView.setTitleText(R.string.rebind_phone_title);
        setHeaderLayout(headerView);
    }

    @Override public final void initContentView() {
        llRebindPhonePw.getInputEdit().setKeyListener(new AlphaNumericKeyListener(false));
        // The password variation masks the typed characters.
        llRebindPhonePw.getInputEdit().setInputType(
            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        llRebindPhonePw.getInputEdit().setHint(R.string.rebind_phone_pw);
        llRebindPhonePw.getInputEdit().addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
                updateOkState();
            }
        });
        llRebindPhoneNew.getInputEdit().setInputType(InputType.TYPE_CLASS_PHONE);
        llRebindPhoneNew.getInputEdit().setHint(R.string.rebind_phone_new);

        llRebindPhoneNew.getInputEdit().addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
                // An empty number always disables sending, even mid-countdown; a non-empty one
                // enables it only when no countdown is running, so the countdown keeps control of
                // the button.
                if (s.toString().isEmpty()) {
                    tvRebindPhoneCode.setEnabled(false);
                } else {
                    if (!isCounting) {
                        tvRebindPhoneCode.setEnabled(true);
                    }
                }
                updateOkState();
            }
        });
        etRebindPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
                updateOkState();
            }
        });
        // Run once so the buttons match the fields' starting contents before any edit; send-code
        // starts disabled until a number is typed.
        updateOkState();
        tvRebindPhoneCode.setEnabled(false);
    }

    /**
     * Enables OK only when all three fields are non-empty, e.g. password "abc", number "", code
     * "1234" leaves it disabled; whitespace-only text counts as filled.
     */
    final void updateOkState() {
        String pw = llRebindPhonePw.getInputEdit().getText().toString();
        String phone = llRebindPhoneNew.getInputEdit().getText().toString();
        String code = etRebindPhoneCode.getText().toString();
        if (!TextUtils.isEmpty(phone)
            && !TextUtils.isEmpty(pw)
            && !TextUtils.isEmpty(code)) {
            tvRebindPhoneOk.setEnabled(true);
        } else {
            tvRebindPhoneOk.setEnabled(false);
        }
    }

    @OnClick({R.id.tv_rebind_phone_code, R.id.tv_rebind_phone_ok})
    public void onClick(View view) {
        // Read once for both buttons; the rebind callback captures this final value as the new
        // username.
        final String phone = llRebindPhoneNew.getInputEdit().getText().toString();
        switch (view.getId()) {
            case R.id.tv_rebind_phone_code:
                if (TextUtils.isEmpty(phone)) {
                    app.getContextHelper().showToast(R.string.rebind_phone_empty);
                    return;
                }
                // The code request sends form params with request type 1, while the rebind request
                // below sends JSON params with type 2.
                RequestConfig config = new RequestConfig();
                config.addParam("Contact", phone);
                config.addParam("Type", "4");
                config.url = "https://api.mall.example/api/GetVerificationCode";
                config.requestType = 1;
                HttpClient.getInstance().request(config, new Callback() {
                    // Per-request state: onResult fills it and onFinish reads it.
                    private boolean success;
                    private String message;

                    @Override public void onStart() {
                        showLoadingByIdNotCancelable(R.string.rebind_phone_code_waiting);
                    }

                    @Override public void onResult(String result) {
                        // Skips parsing when the screen is closing, since the result would only
                        // drive UI that is going away.
                        if (isFinishing()) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            this.message = jsonObject.getString("Message");
                            int code = jsonObject.getInt("Code");
                            // Only Code 1 counts as success; any other code or a parse failure
                            // leaves success false, and a failure before reading Message leaves
                            // message null.
                            if (code == 1) {
                                success = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override public void onError(Exception e) {
                    }

                    @Override public void onFinish() {
                        super.onFinish();
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoadingDelayed();
                        // Falls back to a generic error text so the toast is never empty.
                        if (TextUtils.isEmpty(message)) {
                            message = getString(R.string.common_error);
                        }
                        ActivityNavigator.showToast(activity, message);
                        if (success) {
                            // restart the resend countdown
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            countDownTimer = new CountdownTimer(handler);
                            countDownTimer.start();
                            isCounting = true;
                            // The button stays disabled until onMessage receives 1002.
                            tvRebindPhoneCode.setEnabled(false);
                        }
                    }
                });
                break;
            case R.id.tv_rebind_phone_ok:
                String pw = llRebindPhonePw.getInputEdit().getText().toString();
                String verifyCode = etRebindPhoneCode.getText().toString();
                // A user who is not logged in is sent to the login screen and no request is made,
                // since the session user id is required.
                if (!LoginSession.getInstance().loggedIn) {
                    ActivityNavigator.startActivity(this, LoginActivity.class);
                    return;
                }
                RequestConfig rebindConfig = new RequestConfig();
                rebindConfig.requestType = 2;
                rebindConfig.url = "https://api.mall.example/api/ChangeUserCellphone";
                rebindConfig.addJsonParam("UserId", LoginSession.getInstance().user.getUserId());
                rebindConfig.addJsonParam("Contact", phone);
                // The password is sent as the MD5 hex of what was typed, not as plain text.
                rebindConfig.addJsonParam("Password", Md5Hex.md5Hex(pw));
                rebindConfig.addJsonParam("VerifyCode", verifyCode);
                HttpClient.getInstance().request(rebindConfig, new Callback() {
                    private boolean success;
                    private String message;
                    // Captures the number at the moment OK is tapped; onStart copies it into
                    // username, which onFinish applies to the session.
                    private String pendingUsername = phone;
                    private String username;

                    @Override public void onStart() {
                        username = pendingUsername;
                        showLoadingByIdNotCancelable(R.string.common_setting_ing);
                    }

                    @Override public void onResult(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            this.message = jsonObject.getString("Message");
                            int code = jsonObject.getInt("Code");
                            if (code == 1) {
                                success = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override public void onError(Exception e) {
                    }

                    @Override public void onFinish() {
                        super.onFinish();
                        // The session is updated before the isFinishing check, so the new username
                        // and the re-login are applied even if the screen is already closing.
                        if (success) {
                            UserBean userBase = LoginSession.getInstance().user;
                            userBase.setUsername(username);
                            // login is called with the same user object, now holding the new
                            // username, so the stored session reflects the change.
                            LoginSession.getInstance().login(getApplicationContext(), userBase);
                        }
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoadingDelayed();
                        app.getContextHelper().showToast(message);
                        // The screen closes only on success; after a failure the entered values
                        // stay so the user can retry.
                        if (success) {
                            finish();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Receives the countdown's messages: 1001 carries the remaining seconds as a Long in obj, so
     * 42 fills the label pattern with 42. 1002 marks the end and restores the plain send label.
     */
    @Override public final void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case 1001:
                long seconds = (Long)msg.obj;
                tvRebindPhoneCode.setText(MessageFormat.format(formatCountDownText, seconds));
                break;
            case 1002:
                isCounting = false;
                tvRebindPhoneCode.setText(R.string.common_code_send);
                String text = llRebindPhoneNew.getInputEdit().getText().toString();
                // The button is re-enabled only if a number is still present, matching the
                // watcher's rule.
                if (!text.isEmpty()) {
                    tvRebindPhoneCode.setEnabled(true);
                }
                break;
        }
    }

    @Override protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen loses the foreground.
        DeviceUtils.hideKeyboard(this);
    }
}

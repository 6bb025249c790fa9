/*
 * Lets a logged-in user change their password. initContentView turns the three inputs into masked
 * alphanumeric fields and shares one TextWatcher among them: the confirm button is enabled only
 * while all three are non-empty, and any field longer than 32 characters is cut back. On confirm,
 * the two new entries must match and be at least 6 characters long; a user who is not logged in is
 * sent to LoginActivity, and otherwise MD5 hex digests of the old and new passwords are posted. On
 * a result Code of 1 the callback stores the new digest in the session, shows the server message
 * and closes the screen.
 */
package hk.talvebex.hxsc.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.UserBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.AlphaNumericKeyListener;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends BaseActivity2 {


    @Bind(R.id.ll_modify_pw_pw)
    InputWithClearLayout llModifyPwPw;
    @Bind(R.id.ll_modify_pw_new)
    InputWithClearLayout llModifyPwNew;
    @Bind(R.id.ll_modify_pw_new_again)
    InputWithClearLayout llModifyPwNewAgain;
    @Bind(R.id.tv_modify_pw_ok)
    TextView tvModifyPwOk;
    /**
     * One instance is registered on all three fields, so afterTextChanged re-checks every field,
     * not only the one that changed.
     */
    private TextWatcher textWatcher;
    private HeaderView headerView;

    public ModifyPasswordActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
    }

    @Override
    public void initHeader() {
        super.initHeader();
        headerView = new HeaderView(this);
        headerView.setHeaderActions(new BackPressHandler(this));
        headerView.setTitleText(R.string.modify_password_title);
        setHeaderLayout(headerView);
    }

    @Override
    public void initContentView() {
        llModifyPwPw.getInputEdit().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        llModifyPwNew.getInputEdit().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        llModifyPwNewAgain.getInputEdit().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        llModifyPwPw.getInputEdit().setHint(R.string.modify_password_old);
        llModifyPwNew.getInputEdit().setHint(R.string.modify_password_new);
        llModifyPwNewAgain.getInputEdit().setHint(R.string.modify_password_new_again);

        llModifyPwPw.getInputEdit().setKeyListener(new AlphaNumericKeyListener(false));
        llModifyPwNew.getInputEdit().setKeyListener(new AlphaNumericKeyListener(false));
        llModifyPwNewAgain.getInputEdit().setKeyListener(new AlphaNumericKeyListener(false));

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button state is recomputed from the current text of every field; for
                // example, with the old and new fields filled but the confirmation empty, the
                // button stays gray and disabled.
                if (llModifyPwPw.getInputEdit().getText().toString().isEmpty() || llModifyPwNew.getInputEdit().getText().toString().isEmpty() || llModifyPwNewAgain.getInputEdit().getText().toString().isEmpty()) {
                    tvModifyPwOk.setBackgroundResource(R.drawable.shape_round_5_rect_gray);
                    tvModifyPwOk.setEnabled(false);
                } else {
                    tvModifyPwOk.setBackgroundResource(R.drawable.slt_round_rect_5_green_light);
                    tvModifyPwOk.setEnabled(true);
                }
                // s is the field that just changed; anything past 32 characters is deleted and a
                // toast is shown. The delete fires this watcher again, which then sees length 32
                // and stops.
                if (s.toString().length() > 32) {
                    app.getContextHelper().showToast(R.string.modify_password_new_length);
                    s.delete(32, s.length());
                }
            }
        };
        llModifyPwPw.getInputEdit().addTextChangedListener(textWatcher);
        llModifyPwNew.getInputEdit().addTextChangedListener(textWatcher);
        llModifyPwNewAgain.getInputEdit().addTextChangedListener(textWatcher);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DeviceUtils.hideKeyboard(this);
    }

    @OnClick(R.id.tv_modify_pw_ok)
    public void onClick() {
        // Declared final so the anonymous callback can reuse the new password's digest when the
        // reply arrives.
        final String md5Password;
        String newPassword = llModifyPwNew.getInputEdit().getText().toString();
        // The checks run in order (mismatch, then length, then login state), and each returns
        // early; for example, "abc12" typed in both fields passes the match but fails because 5 <
        // 6.
        if (!TextUtils.equals(newPassword, llModifyPwNewAgain.getInputEdit().getText().toString())) {
            app.getContextHelper().showToast(R.string.modify_password_new_error);
            return;
        }
        if (newPassword.length() < 6) {
            app.getContextHelper().showToast(R.string.modify_password_new_length);
            return;
        }
        if (!LoginSession.getInstance().loggedIn) {
            ActivityNavigator.startActivity(this, LoginActivity.class);
        } else {
            RequestConfig requestConfig = new RequestConfig();
            requestConfig.url = "https://api.shop.example/api/PasswordModify";
            requestConfig.requestType = 2;
            md5Password = Md5Hex.md5Hex(llModifyPwNew.getInputEdit().getText().toString());
            // Only MD5 hex digests of the old and new passwords are sent; the new digest is kept
            // to update the session afterwards.
            requestConfig.addJsonParam("OldPassword", Md5Hex.md5Hex(llModifyPwPw.getInputEdit().getText().toString()));
            requestConfig.addJsonParam("Password", md5Password);
            requestConfig.addJsonParam("UserId", LoginSession.getInstance().user.getUserId());
            HttpClient.getInstance().request(requestConfig, new Callback() {
                // onResult fills these two fields and onFinish reads them to decide the toast and
                // whether to close.
                private String message;
                private boolean success;

                @Override
                public void onStart() {
                    showLoadingByIdNotCancelable(R.string.common_setting_saving);
                    // Disabled while the request is in flight so the same change is not submitted
                    // again; onFinish enables it once more.
                    tvModifyPwOk.setEnabled(false);
                }

                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (isFinishing()) return;
                    dismissLoadingDelayed();
                    tvModifyPwOk.setEnabled(true);
                    app.getContextHelper().showToast(message);
                    if (success)
                        ModifyPasswordActivity.this.finish();
                }

                @Override
                public void onResult(String result) {
                    try {
                        JSONObject jb = new JSONObject(result);
                        // A Code of 1 means success: the session user gets the new digest and is
                        // passed back to login so the stored session holds it. Message is read
                        // whatever the code.
                        if (1 == jb.getInt("Code")) {
                            success = true;
                            UserBean user = LoginSession.getInstance().user;
                            user.setPassword(md5Password);
                            LoginSession.getInstance().login(getApplicationContext(), user);
                        }
                        message = jb.optString("Message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}

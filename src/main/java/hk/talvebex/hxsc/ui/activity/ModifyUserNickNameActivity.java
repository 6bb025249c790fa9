/*
 * Edits the user's nickname. onCreate reads the current name from the "nickName" intent extra, and
 * initContentView prefills the field, shows a "length/9" counter and keeps the text to at most 9
 * characters. A watcher tracks whether the field is non-empty and colors the header's save text
 * green or gray. Tapping save with a non-empty field sends the trimmed name to the member-info
 * endpoint, or opens LoginActivity if no one is logged in. On a result Code of 1 it updates the
 * session user, posts ModifyUserInfoEvent and closes; otherwise it shows the server message or a
 * failure toast.
 */
package hk.talvebex.hxsc.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.DeviceUtils;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.event.ModifyUserInfoEvent;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.base.HeaderListener;
import hk.talvebex.hxsc.ui.base.HeaderView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUserNickNameActivity extends BaseActivity2{
    @Bind(R.id.et_mod_nickname)
    EditText etModNickname;
    @Bind(R.id.tv_input_length)
    TextView tvInputLength;
    HeaderView headerView;
    /**
     * Gates the save action: it is true only while the field holds at least one character, and is
     * set by the prefill and by afterTextChanged.
     */
    boolean hasNickname = false;
    /**
     * Used both for the counter text and as the cut-off point for longer input.
     */
    int maxLength = 9;//限制长度
    private String originalNickname;

    public ModifyUserNickNameActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initContentView uses this value to prefill the field and colour the save text.
        originalNickname = getIntent().getStringExtra("nickName");
        setContentView(R.layout.activity_modify_user_nick_name);
        ButterKnife.bind(this);
    }

    @Override
    public void initHeader() {
        headerView = new HeaderView(this);
        headerView.getHeadViewContainer().setBackgroundColor(getResources().getColor(R.color.main_white));
        headerView.getTitleText().setTextColor(getResources().getColor(R.color.txt_9_black));
        headerView.setTitleText("昵称");
        headerView.setRightText("保存");
        headerView.getRightText().setTextColor(getResources().getColor(R.color.txt_3_light_gray));
        headerView.setHeaderActions(new HeaderListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {

                // While the field is empty the save text stays gray and a tap does nothing.
                if (hasNickname) {
                    // Trimmed here, so leading and trailing spaces are neither sent nor stored in
                    // the session.
                    final String nickname = etModNickname.getText().toString().trim();

                    if (!LoginSession.getInstance().loggedIn) {
                        ActivityNavigator.startActivity(ModifyUserNickNameActivity.this, LoginActivity.class);
                    } else {

                        RequestConfig requestConfig = new RequestConfig();
                        requestConfig.url = "https://api.shop.example/api/MembersInfoSet";
                        requestConfig.addJsonParam("UserId", LoginSession.getInstance().user.getUserId());
                        requestConfig.addJsonParam("Type", "Nick");
                        requestConfig.addJsonParam("Value", nickname);
                        HttpClient.getInstance().postAsync(requestConfig, new Callback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onError(Exception e) {
                                // Skips the toast if the activity is already closing when the
                                // reply arrives.
                                if (isFinishing()) return;
                                ActivityNavigator.showToast(activity, "修改昵称失败,请稍后再试!");
                            }

                            @Override
                            public void onResult(String result) {
                                if (isFinishing()) return;
                                try {
                                    JSONObject object = new JSONObject(result);
                                    if (object.getInt("Code") == 1){
                                        ActivityNavigator.showToast(activity, "修改昵称成功!");
                                        // The in-memory session user is updated and then passed to
                                        // login so the stored session carries the new nickname;
                                        // the event tells any EventBus subscriber that user info
                                        // changed.
                                        LoginSession.getInstance().user.setNickname(nickname);
                                        LoginSession.getInstance().login(getApplicationContext(), LoginSession.getInstance().user);
                                        EventBus.getDefault().post(new ModifyUserInfoEvent());
                                        finish();
                                    }else{
                                        ActivityNavigator.showToast(activity, object.getString("Message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A reply that cannot be parsed is handled like a network
                                    // failure and shows the failure toast.
                                    onError(e);
                                }
                            }
                        });
                    }
                }
            }
        });
        setHeaderLayout(headerView);
    }

    @Override
    public void initContentView() {
        if (!TextUtils.isEmpty(originalNickname)){
            etModNickname.setText(originalNickname);
            hasNickname = true;
            headerView.getRightText().setTextColor(getResources().getColor(R.color.main_green));
        }
        // The counter starts from the prefilled length: for example, "Tom" shows "3/9" and the
        // cursor is placed after the last character.
        int length = etModNickname.length();
        tvInputLength.setText(length + "/" + maxLength);
        etModNickname.setSelection(length);
        etModNickname.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();

                // Over the limit, the text is replaced by its first 9 characters. For example,
                // pasting to reach 12 characters makes setText re-enter this watcher with length
                // 9, which writes "9/9". setSelection then moves the cursor to the end, since
                // setText resets it.
                if (length <= maxLength) {
                    tvInputLength.setText(s.length() + "/" + maxLength);
                } else {
                    etModNickname.setText(s.subSequence(0, maxLength));
                    etModNickname.setSelection(maxLength);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character counts as content here, including a space.
                if (s.length() > 0) {
                    hasNickname = true;
                    headerView.getRightText().setTextColor(getResources().getColor(R.color.main_green));
                } else {
                    hasNickname = false;
                    headerView.getRightText().setTextColor(getResources().getColor(R.color.txt_3_light_gray));
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the soft keyboard when this screen goes to the background.
        DeviceUtils.hideKeyboard(this);
    }
}

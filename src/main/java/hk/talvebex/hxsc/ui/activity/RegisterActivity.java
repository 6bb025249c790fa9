/*
 * Runs the registration screen. A phone watcher enables the SMS-code button for an 11-digit number
 * starting with 1, and a shared watcher enables the register button once phone, password and code
 * all have text. A code request is a GET; a reply with Code 1 starts a once-per-second Handler
 * countdown on the button, and any other reply or failure restores the resend label. Registering
 * validates phone and password locally and posts the MD5 hex of the password with the code and
 * device id. On success it returns phone and plain password with RESULT_OK; otherwise the result
 * stays RESULT_CANCELED.
 */
package hk.talvebex.hxsc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.AlphaNumericKeyListener;
import hk.talvebex.hxsc.cache.DeviceUtils;
import hk.talvebex.hxsc.cache.Md5Hex;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.base.HeaderListener;
import hk.talvebex.hxsc.ui.base.HeaderView;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.MessageFormat;

/**
 * 用户注册
 */
public class RegisterActivity extends BaseActivity2
{

	@Bind(R.id.et_phone)
	EditText etPhone; // 手机号输入框
	@Bind(R.id.et_pwd)
	EditText etPwd; // 密码输入框
	@Bind(R.id.iv_pwd_eye)
	ImageView ivPwdEye; // 密码显示切换按钮
	@Bind(R.id.et_sms_code)
	EditText etSmsCode; // 验证码输入框
	@Bind(R.id.tv_sms_code_btn)
	TextView tvSmsCodeBtn; // 获取短信验证码按钮
	@Bind(R.id.tv_protocol)
	TextView tvProtocol; // 服务条款
	@Bind(R.id.tv_register_btn)
	TextView tvRegisterBtn; // 注册按钮

	/**
	 * Drives the countdown. It is nulled in onDestroy, and startTimer checks for that, so ticks
	 * still queued stop touching the views once the activity is gone.
	 */
	Handler timerHandler;

	HeaderView headerView;
	boolean isEye = false; // 是否显示密码
	/**
	 * Countdown start in seconds. startTimer takes its count as an argument and never changes this
	 * field, so every successful request starts again at 60.
	 */
	int time = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ButterKnife.bind(this);
		// Created on the main thread in onCreate, so postDelayed callbacks run on the UI thread
		// where the button may be changed.
		timerHandler = new Handler();
		// 标记为取消操作
		setResult(RESULT_CANCELED);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		ButterKnife.unbind(this);
		// Cleared after unbind so that a tick already posted returns early instead of using the
		// views unbind has nulled.
		timerHandler = null;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		DeviceUtils.hideKeyboard(this);
	}

	@Override
	public void initHeader()
	{
		headerView = new HeaderView(this);
		headerView.getHeadViewContainer().setBackgroundColor(getResources().getColor(R.color.main_white));
		headerView.getTitleText().setTextColor(getResources().getColor(R.color.txt_9_black));
		headerView.setTitleText(R.string.register_label);
		headerView.setHeaderActions(new HeaderListener()
		{
			@Override
			public void onRightClick()
			{
			}

			@Override
			public void onLeftClick()
			{
				// The back arrow acts like the system back key, so the RESULT_CANCELED set in
				// onCreate is what the caller receives.
				onBackPressed();
			}
		});
		setHeaderLayout(headerView);

	}

	/**
	 * 重新请求短信验证码倒计时
	 */
	private void startTimer(final int time)
	{
		// Each tick posts the next, so this check is the only thing that ends the chain early,
		// when the activity is finishing or destroyed.
		if (null == timerHandler || isFinishing())
		{
			return;
		}
		// The loop ends at -1 rather than 0, so 0 is still shown for one second. Starting at 60,
		// the label shows 60, 59 … 0, and the 62nd call re-enables the button as a resend button.
		if (time == -1)
		{
			this.tvSmsCodeBtn.setEnabled(true);
			this.tvSmsCodeBtn.setText(R.string.register_resend_sms_label);
			this.tvSmsCodeBtn.setTextColor(getResources().getColor(R.color.main_green));
			this.tvSmsCodeBtn.setClickable(true);
		}
		else
		{
			this.tvSmsCodeBtn.setEnabled(false);
			String text = getResources().getString(R.string.register_retry_send_sms_label);
			// MessageFormat substitutes the remaining seconds as argument 0 into the resource
			// text.
			tvSmsCodeBtn.setText(MessageFormat.format(text, time));
			this.tvSmsCodeBtn.setTextColor(getResources().getColor(R.color.txt_3_light_gray));
			this.tvSmsCodeBtn.setClickable(false);
			this.timerHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					// Each posted Runnable captures its own final time, so the count comes from
					// this argument chain, not from the time field.
					startTimer(time - 1);
				}
			}, 1000);
		}
	}

	@Override
	public void initContentView()
	{
		// The gray start colour matches what the phone watcher below shows for an invalid number;
		// that watcher only runs once the text changes.
		this.tvSmsCodeBtn.setTextColor(getResources().getColor(R.color.txt_4_gray));
		etPhone.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				String phone = s.toString().trim();
				// matches needs the whole trimmed string to fit: a 1 followed by exactly ten
				// digits. For example, 12345678901 passes, while 1234567890 (10 digits) and
				// 22345678901 do not.
				if (phone.matches("1[0-9]{10}"))
				{
					tvSmsCodeBtn.setEnabled(true);
					tvSmsCodeBtn.setTextColor(getResources().getColor(R.color.main_green));
				}
				else
				{
					tvSmsCodeBtn.setEnabled(false);
					tvSmsCodeBtn.setTextColor(getResources().getColor(R.color.txt_4_gray));
				}
			}
		});
		// etPhone gets a second watcher. Both run on every edit, one for the SMS button state and
		// one for the register button state.
		etPhone.addTextChangedListener(textWatcher);
		this.etPwd.addTextChangedListener(textWatcher);// 输入框监听器
		this.etSmsCode.addTextChangedListener(textWatcher);

		this.tvSmsCodeBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String phone = etPhone.getText().toString();
				// Only empty text is rejected here. Whitespace-only input passes this check and is
				// then trimmed, so it is sent as an empty Contact.
				if (TextUtils.isEmpty(phone))
				{
					ActivityNavigator.showToast(RegisterActivity.this, "请输入手机号");
					return;
				}
				// 获取短信验证码
				phone = phone.trim();
				RequestConfig config = new RequestConfig();
				config.url = "https://service.example/api/GetVerificationCode";
				config.addParam("Contact", phone);
				config.addParam("Type", "0");
				config.logTag = "获取手机验证码->";
				HttpClient.getInstance().getAsync(config, new Callback()
				{
					@Override
					public void onStart()
					{
						// The button stays disabled while the request is in flight; each outcome
						// below either restores it or hands it to the countdown.
						tvSmsCodeBtn.setEnabled(false);
						tvSmsCodeBtn.setClickable(false);
						tvSmsCodeBtn.setText("验证码获取中...");
						tvSmsCodeBtn.setTextColor(getResources().getColor(R.color.txt_3_light_gray));
					}

					@Override
					public void onError(Exception error)
					{
						// Guards the view updates and the toast when the reply arrives after the
						// user has left the screen.
						if (!isFinishing())
						{
							tvSmsCodeBtn.setEnabled(true);
							tvSmsCodeBtn.setText(R.string.register_resend_sms_label);
							tvSmsCodeBtn.setTextColor(getResources().getColor(R.color.main_green));
							tvSmsCodeBtn.setClickable(true);
							ActivityNavigator.showToast(activity, "获取手机验证码失败,请稍后再试.");
						}
					}

					@Override
					public void onResult(String response)
					{
						if (!isFinishing())
						{
							try
							{
								JSONObject result = new JSONObject(response);
								int code = result.getInt("Code");
								// The server signals success with Code 1. Any other value shows
								// the server's Message and restores the button for another try.
								if (code != 1)
								{
									tvSmsCodeBtn.setEnabled(true);
									tvSmsCodeBtn.setText(R.string.register_resend_sms_label);
									tvSmsCodeBtn.setTextColor(getResources().getColor(R.color.main_green));
									tvSmsCodeBtn.setClickable(true);
									ActivityNavigator.showToast(activity, result.getString("Message"));
								}
								else
								{
									ActivityNavigator.showToast(activity, result.getString("Message"));
									// The countdown starts only after a confirmed send and keeps
									// the button disabled until it reaches -1.
									startTimer(time);// 启动倒计时;
								}
							}
							catch (JSONException e)
							{
								e.printStackTrace();
								// A malformed reply, or one missing Code or Message, is treated
								// like a network failure, which restores the button.
								onError(e);
							}
						}
					}
				});
			}
		});


		this.ivPwdEye.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (isEye)
				{
					// Back to hidden. The key listener is set after the input type because
					// setInputType installs its own listener; the selection then puts the cursor
					// after the last character.
					RegisterActivity.this.etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					RegisterActivity.this.etPwd.setKeyListener(new AlphaNumericKeyListener(false));
					RegisterActivity.this.ivPwdEye.setImageResource(R.mipmap.register_eye_close);
					RegisterActivity.this.etPwd.setSelection(etPwd.getText().toString().length());
					isEye = false;
				}
				else
				{
					RegisterActivity.this.etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					RegisterActivity.this.etPwd.setKeyListener(new AlphaNumericKeyListener(true));
					RegisterActivity.this.etPwd.setSelection(etPwd.getText().toString().length());
					RegisterActivity.this.ivPwdEye.setImageResource(R.mipmap.register_eye_open);
					isEye = true;
				}

			}
		});

		/**
		 *协议
		 */
		this.tvProtocol.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ActivityNavigator.startActivity(RegisterActivity.this, RegisterProtocolActivity.class);
			}
		});

		// 注册
		this.tvRegisterBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 验证手机号码
				final String phone = etPhone.getText().toString().trim();
				// Repeats the 11-digit rule, since the register button is enabled by non-empty
				// fields alone and not by a valid number.
				if (TextUtils.isEmpty(phone) || !phone.matches("1[0-9]{10}"))
				{
					ActivityNavigator.showToast(activity, "请输入正确的11位手机号码");
					return;
				}

				// 验证密码格式
				if (!etPwd.getText().toString().trim().matches("[0-9a-zA-Z]{6,32}"))
				{
					ActivityNavigator.showToast(activity, "密码由数字或大小写字母组成且长度在6-32个字符之间.");
					return;
				}
				// 发起注册请求
				final String pwd = etPwd.getText().toString().trim();
				// The code is only required to be non-empty, through the register button's
				// watcher; whether it is correct is decided by the server.
				final String code = etSmsCode.getText().toString().trim();
				RequestConfig config = new RequestConfig();
				config.url = "https://service.example/api/Register";
				config.addJsonParam("MobilePhone", phone);
				// Only the MD5 hex digest of the password goes to the server; the plain trimmed
				// value is kept for the result intent.
				config.addJsonParam("Password", Md5Hex.md5Hex(pwd));
				config.addJsonParam("Code", code);
				config.addJsonParam("IMEI", DeviceUtils.getDeviceId(RegisterActivity.this));
				config.logTag = "用户注册->";
				HttpClient.getInstance().postAsync(config, new Callback()
				{
					@Override
					public void onStart()
					{
					}

					@Override
					public void onError(Exception error)
					{
						if (!isFinishing())
						{
							ActivityNavigator.showToast(activity, "注册失败,请稍后再试.");
						}
					}

					@Override
					public void onResult(String response)
					{
						if (!isFinishing())
						{
							try
							{
								JSONObject result = new JSONObject(response);
								int code = result.getInt("Code");
								// As with the SMS request, only Code 1 counts as success;
								// otherwise the server's Message is shown and the user stays on
								// the screen.
								if (code != 1)
								{
									ActivityNavigator.showToast(activity, result.getString("Message"));
								}
								else
								{
									ActivityNavigator.showToast(activity, "注册成功!");
									// 注册成功
									Intent intent = new Intent();
									// The caller receives the plain trimmed password in the pwd
									// extra, alongside the phone.
									intent.putExtra("phone", phone);
									intent.putExtra("pwd", pwd);
									setResult(RESULT_OK, intent);
									// setResult comes before finish so that RESULT_OK and the
									// intent reach the caller instead of the RESULT_CANCELED set
									// in onCreate.
									finish();
								}
							}
							catch (JSONException e)
							{
								e.printStackTrace();
								// A reply that cannot be parsed shows the same failure toast as a
								// network error.
								onError(e);
							}
						}
					}
				});
			}
		});
		// The button starts disabled; only textWatcher enables it, once all three fields contain
		// text.
		this.tvRegisterBtn.setEnabled(false);

	}

	/**
	 * 输入框监听(手机号、密码和验证码都不为空时才启用注册按钮)
	 */
	private TextWatcher textWatcher = new TextWatcher()
	{
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{}

		public void onTextChanged(CharSequence s, int start, int before, int count)
		{}

		public void afterTextChanged(Editable s)
		{
			// All three fields are read on every change to any of them, so the state follows the
			// latest combination. The text is not trimmed here, so spaces alone count as filled.
			if (TextUtils.isEmpty(etPhone.getText().toString()) || TextUtils.isEmpty(etPwd.getText().toString()) || TextUtils.isEmpty(etSmsCode.getText().toString()))
			{
				tvRegisterBtn.setEnabled(false);
			}
			else
			{
				tvRegisterBtn.setEnabled(true);
			}
		}
	};
}

/*
 * Runs the forgot-password flow: the user enters a phone number, requests an SMS code, types the
 * code and a new password, and submits. Text watchers keep the confirm button enabled only while
 * all three fields are non-empty. They also keep the send button in step with the phone field and
 * the codeSent flag. A send request goes through HttpClient with SendCodeCallback, which on
 * success starts a countdown; onMessage shows its ticks and finally resets codeSent. Submitting
 * sends the phone, the code and an MD5 hex of the password with ResetCallback, which closes the
 * screen on success.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.OnClick;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.cache.AlphaNumericKeyListener;
import hk.talvebex.hxsc.cache.CountdownTimer;
import hk.talvebex.hxsc.cache.Md5Hex;
import hk.talvebex.hxsc.cache.PhoneValidator;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.base.HeaderView;
import hk.talvebex.hxsc.ui.view.InputWithClearLayout;
import hk.talvebex.hxsc.widget.BackPressHandler;

import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity2 {

	private HeaderView headerView;

	/**
	 * Created on the first successful send and reused afterwards. It is built on the activity's
	 * handler, and onMessage handles messages 1001 and 1002 to update the send button.
	 */
	CountdownTimer countDownTimer;
	@Bind(R.id.ll_reset_pw_phone)
	InputWithClearLayout llResetPwPhone;
	@Bind(R.id.et_reset_password_code)
	EditText etResetPasswordCode;
	@Bind(R.id.tv_reset_password_send)
	TextView tvResetPasswordSend;
	@Bind(R.id.et_reset_password_new)
	EditText etResetPasswordNew;
	@Bind(R.id.iv_reset_password_eye)
	ImageView ivResetPasswordEye;
	@Bind(R.id.tv_reset_password_ok)
	TextView tvResetPasswordOk;
	@BindString(R.string.reset_password_resend_format)
	String resendFormat;

	/**
	 * Set when a countdown starts and cleared by message 1002. While it is true, a send click does
	 * nothing and editing the phone field does not re-enable the send button.
	 */
	boolean codeSent;

	/**
	 * Whether the new-password field currently shows its text; the eye icon flips it.
	 */
	private boolean passwordVisible;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
	}

	@Override
	public final void initHeader() {
		super.initHeader();
		headerView = new HeaderView(this);
		headerView.setTitleText(R.string.reset_password_title);
		headerView.setHeaderActions(new BackPressHandler(this));
		setHeaderLayout(headerView);
	}

	@Override
	public final void initContentView() {
		llResetPwPhone.getInputEdit().setHint(R.string.reset_password_phone_hint);
		// The phone input type only chooses the keyboard; the number's format is still checked
		// with PhoneValidator on each send and each submit.
		llResetPwPhone.getInputEdit().setInputType(InputType.TYPE_CLASS_PHONE);
		// The phone field has its own watcher because it also drives the send button. The code and
		// password fields share one watcher that only refreshes the confirm button.
		llResetPwPhone.getInputEdit().addTextChangedListener(new PhoneWatcher(this));
		InputWatcher watcher = new InputWatcher(this);
		etResetPasswordCode.addTextChangedListener(watcher);
		etResetPasswordNew.addTextChangedListener(watcher);

		// setText runs PhoneWatcher, which disables the send button because the text is empty.
		// refreshOkButton then sets the confirm button's starting state.
		llResetPwPhone.getInputEdit().setText("");
		refreshOkButton();
	}

	/**
	 * Enables confirm only when the code, the new password and the phone are all non-empty. For
	 * example, a filled phone and code with an empty password leaves it disabled. Length and phone
	 * format are checked on click, not here.
	 */
	final void refreshOkButton() {
		if (TextUtils.isEmpty(etResetPasswordCode.getText().toString())
				|| TextUtils.isEmpty(etResetPasswordNew.getText().toString())
				|| TextUtils.isEmpty(llResetPwPhone.getInputEdit().getText().toString())) {
			tvResetPasswordOk.setEnabled(false);
		} else {
			tvResetPasswordOk.setEnabled(true);
		}
	}

	// (Re)starts the resend countdown and locks the send button until it finishes
	static void startCountDown(ResetPasswordActivity activity) {
		// A repeat start cancels the running timer before restarting it, so only one countdown
		// drives the button at a time.
		if (activity.countDownTimer == null) {
			activity.countDownTimer = new CountdownTimer(activity.handler);
		} else {
			activity.countDownTimer.cancel();
		}
		activity.countDownTimer.start();
		// codeSent must be set along with disabling the button, because PhoneWatcher re-enables
		// the button on edits only while codeSent is false.
		activity.codeSent = true;
		activity.tvResetPasswordSend.setEnabled(false);
	}

	@OnClick({R.id.tv_reset_password_send,
			R.id.tv_reset_password_ok,
			R.id.iv_reset_password_eye})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_reset_password_send:
				// An invalid phone only shows a toast. A valid phone while codeSent is true is
				// ignored, so no second request goes out during a countdown.
				if (PhoneValidator.isValidPhone(llResetPwPhone.getInputEdit().getText().toString())) {
					if (!codeSent) {
						String phone = llResetPwPhone.getInputEdit().getText().toString();
						RequestConfig config = new RequestConfig();
						// This request uses addParam. The reset request uses addJsonParam with
						// requestType 2.
						config.requestType = 1;
						config.url = "https://api.service.example/api/GetVerificationCode";
						config.addParam("Contact", phone);
						config.addParam("Type", "2");
						HttpClient.getInstance().request(config, new SendCodeCallback(this));
					}
				} else {
					app.getContextHelper().showToast(R.string.reset_password_phone_error);
				}
				break;
			case R.id.iv_reset_password_eye:
				// Hiding uses the plain password type with AlphaNumericKeyListener(false). Showing
				// adds the visible-password variation and passes true.
				if (passwordVisible) {
					etResetPasswordNew.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
					// The key listener is set after setInputType, because setting the input type
					// installs the field's own key listener. Setting it again keeps
					// AlphaNumericKeyListener in effect in both modes.
					etResetPasswordNew.setKeyListener(new AlphaNumericKeyListener(false));
					// Puts the cursor after the last character, so typing continues at the end
					// after the switch.
					etResetPasswordNew.setSelection(etResetPasswordNew.getText().toString().length());
					ivResetPasswordEye.setImageResource(R.mipmap.register_eye_close);
				} else {
					etResetPasswordNew.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
					etResetPasswordNew.setKeyListener(new AlphaNumericKeyListener(true));
					etResetPasswordNew.setSelection(etResetPasswordNew.getText().toString().length());
					ivResetPasswordEye.setImageResource(R.mipmap.register_eye_open);
				}
				// The flag flips after either branch, so each tap alternates between the two
				// modes.
				passwordVisible = !passwordVisible;
				break;
			case R.id.tv_reset_password_ok:
				String password = etResetPasswordNew.getText().toString();
				// Lengths 6 to 32 inclusive pass: a 5- or 33-character password shows the length
				// toast and sends nothing. The length is checked before the phone, so a bad length
				// is reported first.
				if (password.length() < 6 || password.length() > 32) {
					app.getContextHelper().showToast(R.string.modify_password_new_length);
				} else {
					String phone = llResetPwPhone.getInputEdit().getText().toString();
					String code = etResetPasswordCode.getText().toString();
					// The code itself is not checked here beyond the non-empty state that enables
					// the button.
					if (!PhoneValidator.isValidPhone(phone)) {
						app.getContextHelper().showToast(R.string.register_send_sms_label);
						return;
					}
					RequestConfig config = new RequestConfig();
					config.requestType = 2;
					config.url = "https://api.service.example/api/PasswordForget";
					config.addJsonParam("PhoneNum", phone);
					// Only the MD5 hex digest of the new password is sent, never the typed text.
					config.addJsonParam("Password", Md5Hex.md5Hex(password));
					config.addJsonParam("Code", code);
					HttpClient.getInstance().request(config, new ResetCallback(this));
				}
				break;
		}
	}

	@Override
	public final void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
			// msg.obj must be a boxed Long, since the cast unboxes it. For example, 42 fills
			// resendFormat's argument and gives the label for 42 seconds left. MessageFormat
			// groups large numbers in the default locale, so 1500 prints as "1,500".
			case 1001:
				long seconds = (long) msg.obj;
				String resend = MessageFormat.format(resendFormat, seconds);
				tvResetPasswordSend.setText(resend);
				break;
			// At the end of the countdown, sends are accepted again and the label returns to the
			// default. The button is enabled only if a phone number is present.
			case 1002:
				codeSent = false;
				tvResetPasswordSend.setText(R.string.common_code_send);
				if (llResetPwPhone.getInputEdit().getText().toString().isEmpty()) {
					tvResetPasswordSend.setEnabled(false);
				} else {
					tvResetPasswordSend.setEnabled(true);
				}
				break;
		}
	}

	static final class PhoneWatcher
		implements TextWatcher
	{
		final ResetPasswordActivity activity;

		PhoneWatcher(ResetPasswordActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public final void afterTextChanged(Editable s)
		{
			this.activity.refreshOkButton();
			// An empty phone always disables send. A non-empty phone enables it only when no
			// countdown is running; otherwise the countdown keeps it disabled.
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

	static final class InputWatcher
		implements TextWatcher
	{
		final ResetPasswordActivity activity;

		InputWatcher(ResetPasswordActivity activity)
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

	/**
	 * onStart disables send and shows the loading dialog. onResult or onError fills message and
	 * success, and onFinish reports them on the screen.
	 */
	static final class SendCodeCallback extends Callback
	{
		private String message;
		private boolean success;
		final ResetPasswordActivity activity;

		SendCodeCallback(ResetPasswordActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public final void onError(Exception e)
		{
			// A failed request leaves success false, so no countdown starts.
			this.message = this.activity.getString(R.string.common_error);
		}

		@Override
		public final void onFinish()
		{
			super.onFinish();
			// Once the activity is finishing, no UI is touched.
			if (this.activity.isFinishing())
				return;
			this.activity.dismissLoadingDelayed();
			this.activity.app.getContextHelper().showToast(this.message);
			// Send is re-enabled after each response when a phone is present. On success,
			// startCountDown then disables it again, so this order matters.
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
				// Only Code 1 counts as success. Any other value, or a missing key (optInt gives
				// 0), leaves success false while Message is still shown.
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
			// The dialog cannot be closed by touching outside it.
			this.activity.loadingDialog.setCanceledOnTouchOutside(false);
			this.activity.loadingDialog.setOnKeyListener(null);
		}
	}

	/**
	 * Follows the same steps as SendCodeCallback, but on success it closes the activity after the
	 * toast. On failure the screen stays open with its input, so the user can retry.
	 */
	static final class ResetCallback extends Callback
	{
		private String message;
		private boolean success;
		final ResetPasswordActivity activity;

		ResetCallback(ResetPasswordActivity activity)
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
				// For example, a response with Code 0 shows its Message and keeps the screen open.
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
			// The non-cancelable dialog keeps the user from dismissing it while the save request
			// runs.
			this.activity.showLoadingByIdNotCancelable(R.string.common_setting_saving);
		}
	}
}

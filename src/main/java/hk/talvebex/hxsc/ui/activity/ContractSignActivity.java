/*
 * Lets the user sign a trade contract after confirming a phone number with an SMS code. Trade data
 * arrives as a serialized "trade" extra and fills the read-only fields; text watchers, the
 * protocol toggle and the codeSending flag decide when the get-code and confirm buttons are
 * enabled. A successful code request starts a CountdownTimer on the activity's handler, and
 * onMessage treats message 1001 as a tick carrying remaining seconds and 1002 as the end, which
 * clears codeSending. Confirm sends the sign request; on success SignCallback posts a TradeEvent
 * over EventBus and closes the screen.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.OnClick;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.TradeInfoBean;
import hk.talvebex.hxsc.bean.TradeOrderBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.CountdownTimer;
import hk.talvebex.hxsc.cache.DeviceUtils;
import hk.talvebex.hxsc.cache.PhoneValidator;
import hk.talvebex.hxsc.cache.PriceFormatter;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.event.TradeEvent;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.base.HeaderView;
import hk.talvebex.hxsc.ui.view.InputWithClearLayout;
import hk.talvebex.hxsc.widget.BackPressHandler;

import java.math.BigDecimal;
import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ContractSignActivity extends BaseActivity2 {

    /**
     * Used as a MessageFormat pattern with the remaining seconds as its single argument.
     */
    @BindString(R.string.register_retry_send_sms_label) String formatCountDownText;

    @Bind(R.id.tv_contract_sign_confirm) TextView tvContractSignConfirm;
    @Bind(R.id.tv_contract_sign_no)      TextView tvContractSignNo;
    @Bind(R.id.tv_contract_sign_sponsor) TextView tvContractSignSponsor;
    @Bind(R.id.tv_contract_sign_reply)   TextView tvContractSignReply;
    @Bind(R.id.tv_contract_sign_sum)     TextView tvContractSignSum;
    @Bind(R.id.tv_contract_sign_data)    TextView tvContractSignData;

    @Bind(R.id.ll_contract_sign_phone)  InputWithClearLayout llContractSignPhone;
    @Bind(R.id.ll_contract_sign_code)   LinearLayout         llContractSignCode;
    @Bind(R.id.iv_contract_sign_protocol) ImageView          ivContractSignProtocol;
    @Bind(R.id.et_contract_sign_code)   EditText             etContractSignCode;
    @Bind(R.id.tv_contract_sign_code_get) TextView           tvContractSignCodeGet;

    private HeaderView header;

    TradeInfoBean tradeInfo;
    /**
     * True from startCountDown until message 1002 arrives; while set, PhoneWatcher keeps the
     * get-code button disabled even when a phone number is typed.
     */
    boolean       codeSending;

    /**
     * Kept so a new countdown can cancel the previous one before starting.
     */
    CountdownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_sign);
    }

    @Override protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen loses the foreground.
        DeviceUtils.hideKeyboard(this);
    }

    @Override protected final void initIntentData() {
        super.initIntentData();

        // tradeInfo is only assigned when extras exist; initContentView and the confirm branch
        // both read it.
        if (extras != null) {
            tradeInfo = (TradeInfoBean)extras.getSerializable("trade");
        }
    }

    @Override public final void initHeader() {
        super.initHeader();

        header = new HeaderView(this);
        header.setTitleText(R.string.contract_sign_title);
        header.setHeaderActions(new BackPressHandler(this));
        setHeaderLayout(header);
    }

    @Override public final void initContentView() {

        // Phone edits affect both buttons, code edits only the confirm button, so they get
        // separate watchers.
        llContractSignPhone.getInputEdit().addTextChangedListener(new PhoneWatcher(this));

        etContractSignCode.addTextChangedListener(new CodeWatcher(this));
        // Both buttons start disabled, and the protocol starts selected, so typing a phone number
        // and a code is enough to enable confirm.
        tvContractSignConfirm.setEnabled(false);
        tvContractSignCodeGet.setEnabled(false);
        ivContractSignProtocol.setSelected(true);

        llContractSignPhone.getInputEdit().setHint(R.string.contract_sign_phone_hint);
        llContractSignPhone.getInputEdit().setInputType(InputType.TYPE_CLASS_PHONE);

        tvContractSignNo.setText(tradeInfo.getOrderId());
        tvContractSignSponsor.setText(tradeInfo.getApplyShop());
        tvContractSignReply.setText(tradeInfo.getReplyShop());
        tvContractSignData.setText(PriceFormatter.formatTime(tradeInfo.getCreateTime()));
        // The exchange price is wrapped in a BigDecimal before formatting and shown after the
        // currency unit string.
        tvContractSignSum.setText(getString(R.string.common_unit_money) + PriceFormatter.formatPrice(new BigDecimal(tradeInfo.getExchangePrice())));
    }

    /*
     * 触发更新, 用于处理事件
     */
    @Override public final void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case 1001:
                // countdown tick: remaining seconds
                long leftTime = (long)msg.obj;
                // For example, a tick with leftTime 59 puts 59 into the pattern's placeholder on
                // the button.
                tvContractSignCodeGet.setText(MessageFormat.format(formatCountDownText, leftTime));
                break;
            case 1002:
                // countdown finished
                codeSending = false;
                tvContractSignCodeGet.setText(R.string.common_code_send);
                // The button is re-enabled only if a phone number is present, the same rule
                // PhoneWatcher applies now that codeSending is false.
                if (!TextUtils.isEmpty(llContractSignPhone.getInputEdit().getText().toString())) {
                    tvContractSignCodeGet.setEnabled(true);
                } else {
                    tvContractSignCodeGet.setEnabled(false);
                }
                break;
            default:
                break;
        }
    }

    @OnClick({ R.id.tv_contract_sign_confirm, R.id.tv_contract_sign_code_get, R.id.iv_contract_sign_protocol })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_contract_sign_protocol:
                ivContractSignProtocol.setSelected(!ivContractSignProtocol.isSelected());
                tvContractSignConfirm.setEnabled(isInputComplete());
                break;
            case R.id.tv_contract_sign_code_get:
                final String phone = llContractSignPhone.getInputEdit().getText().toString();
                // An invalid number only shows a toast; no request is sent and no countdown
                // starts.
                if (PhoneValidator.isValidPhone(phone)) {
                    RequestConfig requestConfig = new RequestConfig();
                    requestConfig.addParam("Contact", phone);
                    requestConfig.addParam("Type", "5");
                    requestConfig.requestType = 1;
                    requestConfig.url = "https://api.tradeapp.example/api/GetVerificationCode";

                    // The countdown is started from the callback and only on success, so a failed
                    // request leaves the button usable.
                    HttpClient.getInstance().request(requestConfig, new CodeRequestCallback(this));
                } else {
                    app.getContextHelper().showToast(R.string.reset_password_phone_error);
                }
                break;
            case R.id.tv_contract_sign_confirm:
                // When logged out, the user is sent to the login screen and nothing is sent;
                // confirm must be tapped again afterwards.
                if (!LoginSession.getInstance().loggedIn) {
                    ActivityNavigator.startActivity(this, LoginActivity.class);
                    return;
                }

                String shopId = LoginSession.getInstance().user.getShopId();

                RequestConfig requestConfig = new RequestConfig();
                requestConfig.addJsonParam("userId", LoginSession.getInstance().user.getUserId());
                requestConfig.addJsonParam("contractNo", tradeInfo.getContractId());
                requestConfig.addJsonParam("shopId", shopId);
                // The phone number and code are sent exactly as they are in the inputs at the
                // moment of the tap.
                requestConfig.addJsonParam("mobileNum", llContractSignPhone.getInputEdit().getText().toString());
                requestConfig.addJsonParam("orderId", tradeInfo.getOrderId());
                requestConfig.addJsonParam("Code", etContractSignCode.getText().toString());

                // The sign request sets its own 30000 ms timeout and marks it with customTimeout.
                requestConfig.timeout = 30000;
                requestConfig.customTimeout = true;
                requestConfig.requestType = 2;
                requestConfig.url = "https://api.tradeapp.example/api/signContract";
                HttpClient.getInstance().request(requestConfig, new SignCallback(this));
                break;
        }
    }

    /**
     * True only when the code is non-empty, the phone is non-empty and the protocol is selected;
     * for example, with both fields filled but the protocol deselected it returns false and
     * confirm stays disabled. codeSending plays no part here.
     */
    final boolean isInputComplete() {
        return !TextUtils.isEmpty(etContractSignCode.getText().toString())
               && !TextUtils.isEmpty(llContractSignPhone.getInputEdit().getText().toString())
               && ivContractSignProtocol.isSelected();
    }

    /** Restarts the resend countdown and disables the code button until it ends. */
    void startCountDown() {
        // Cancelling first keeps two timers from posting ticks to the same handler.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new CountdownTimer(handler);
        countDownTimer.start();

        // The flag is set together with disabling the button so PhoneWatcher cannot re-enable it
        // during the countdown.
        codeSending = true;
        tvContractSignCodeGet.setEnabled(false);
    }

    static final class PhoneWatcher implements TextWatcher {

        final ContractSignActivity activity;

        PhoneWatcher(ContractSignActivity activity) {
            this.activity = activity;
        }

        @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override public final void afterTextChanged(Editable s) {
            // Empty phone text, or a countdown in progress, disables get-code; the confirm state
            // is refreshed on every change either way.
            if (!s.toString().isEmpty() && !activity.codeSending) {
                activity.tvContractSignCodeGet.setEnabled(true);
            } else {
                activity.tvContractSignCodeGet.setEnabled(false);
            }
            activity.tvContractSignConfirm.setEnabled(activity.isInputComplete());
        }
    }

    static final class CodeWatcher implements TextWatcher {

        final ContractSignActivity activity;

        CodeWatcher(ContractSignActivity activity) {
            this.activity = activity;
        }

        @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override public final void afterTextChanged(Editable s) {
            // Only the confirm button depends on the code field.
            activity.tvContractSignConfirm.setEnabled(activity.isInputComplete());
        }
    }

    /**
     * Records the outcome in onResult or onError and acts on it in onFinish, after hiding the
     * loading dialog.
     */
    static final class CodeRequestCallback extends Callback {

        final ContractSignActivity activity;

        private boolean succeeded;
        private String  message;

        CodeRequestCallback(ContractSignActivity activity) {
            this.activity = activity;
        }

        @Override public final void onStart() {
            activity.showLoadingByIdNotCancelable(R.string.rebind_phone_code_waiting);
        }

        @Override public final void onResult(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // optInt gives 0 when "Code" is absent, so only an explicit 1 counts as success;
                // if parsing throws, succeeded stays false and message stays null.
                int code = jsonObject.optInt("Code");
                if (code == 1) {
                    succeeded = true;
                }
                message = jsonObject.optString("Message");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * A failure sets the general error message, which onFinish then shows.
         */
        @Override public final void onError(Exception e) {
            message = activity.getString(R.string.common_error);
        }

        @Override public final void onFinish() {
            super.onFinish();
            // When the activity is already closing, no dialog, toast or countdown is touched.
            if (activity.isFinishing()) {
                return;
            }

            activity.dismissLoadingDelayed();
            activity.app.getContextHelper().showToast(message);

            if (succeeded) {
                // The countdown starts only on success, which also disables the get-code button.
                activity.startCountDown();
            }
        }
    }

    /**
     * Records the outcome of the sign request in onResult and acts on it in onFinish.
     */
    static final class SignCallback extends Callback {

        final ContractSignActivity activity;

        private boolean succeeded;
        private String  message;

        SignCallback(ContractSignActivity activity) {
            this.activity = activity;
        }

        @Override public final void onStart() {
            activity.showLoadingByIdNotCancelable(R.string.contract_sign_ing);
        }

        @Override public final void onResult(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // As with the code request, a missing or non-1 "Code" leaves succeeded false.
                int code = jsonObject.optInt("Code");
                if (code == 1) {
                    succeeded = true;
                }
                message = jsonObject.optString("Message");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Only logs; message stays null, so onFinish shows no toast for a network failure.
         */
        @Override public final void onError(Exception e) {
            e.printStackTrace();
        }

        @Override public final void onFinish() {
            super.onFinish();
            // The event is posted before the isFinishing check, so subscribers learn of the signed
            // order even if this screen is already closing; the bean carries only the order id.
            if (succeeded) {
                TradeEvent tradeEvent = new TradeEvent();
                TradeOrderBean tradeOrderBean = new TradeOrderBean();
                tradeOrderBean.setOrderId(activity.tradeInfo.getOrderId());
                tradeEvent.status = 2;
                tradeEvent.tradeOrderBean = tradeOrderBean;
                EventBus.getDefault().post(tradeEvent);
            }
            if (activity.isFinishing()) {
                return;
            }
            activity.dismissLoadingDelayed();
            // An empty or missing server message produces no toast.
            if (!TextUtils.isEmpty(message)) {
                activity.app.getContextHelper().showToast(message);
            }
            if (succeeded) {
                // The screen closes only after a successful sign; on failure the user stays to
                // retry.
                activity.finish();
            }
        }
    }
}

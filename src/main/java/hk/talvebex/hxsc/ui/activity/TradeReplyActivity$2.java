package hk.talvebex.hxsc.ui.activity;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.cache.SpannableUtils;
import hk.talvebex.hxsc.cache.PriceFormatter;
import hk.talvebex.hxsc.net.Callback;

import android.text.SpannableString;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

class TradeReplyActivity$2 extends Callback {
    private boolean success;
    private String message;
    private String depositAmount;
    private String payUrl;
    final TradeReplyActivity activity;

    TradeReplyActivity$2(TradeReplyActivity activity) {
        super();
        this.activity = activity;
    }

    public void onStart() {
        this.activity.setStateVisibility(true, true, false);
    }

    public void onError(Exception e) {
    }

    /**
     * success is set only when Code is 1. Any parse failure leaves it false, and onFinish then
     * shows the error state.
     */
    public void onResult(String reply) {
        try {
            JSONObject json = new JSONObject(reply);
            if(json.optInt("Code") == 1) {
                this.message = json.optString("Message");
                JSONObject object = json.optJSONObject("Data");
                // optString returns an empty string for absent keys rather than null. A missing Data
                // or a DepositAmount that is no decimal number throws here, before success is set.
                this.payUrl = object.optString("PayDescLink");
                this.depositAmount = new BigDecimal(object.optString("DepositAmount")).toPlainString();
                this.success = true;
            }
        } catch(JSONException e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    public void onFinish() {
        super.onFinish();
        // Skips all UI work if the activity is already closing.
        if(!this.activity.isFinishing()) {
            if(this.success) {
                this.activity.setStateVisibility(false, true, false);
                // Copies the reply values onto the activity so the confirm request and the header
                // link can use them.
                this.activity.depositAmount = this.depositAmount;
                this.activity.header11.setRightText(R.string.trade_sponsor_pay_tip);
                this.activity.payUrl = this.payUrl;
                SpannableString prefix = new SpannableString(this.activity.getString(R.string.common_unit_money) + " ");
                // depositAmount must parse as a decimal number for this BigDecimal. The amount is
                // drawn 1.5 times larger than the currency prefix.
                SpannableString ss = SpannableUtils.applyRelativeSize(new SpannableString(PriceFormatter.formatPrice(new BigDecimal(this.activity.depositAmount))), 1.5F);
                this.activity.tvTradeReplyGuarantee.setText(SpannableUtils.concat(prefix, ss));
            } else {
                this.activity.setStateVisibility(false, false, true);
                this.activity.app.getContextHelper().showToast(this.message);
            }
        }

    }
}

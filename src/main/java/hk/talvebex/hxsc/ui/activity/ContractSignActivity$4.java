package hk.talvebex.hxsc.ui.activity;

import android.text.TextUtils;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.TradeOrderBean;
import hk.talvebex.hxsc.event.TradeEvent;
import hk.talvebex.hxsc.net.Callback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

final class ContractSignActivity$4 extends Callback {

    final ContractSignActivity activity;

    private boolean succeeded;
    private String  message;

    ContractSignActivity$4(ContractSignActivity activity) {
        this.activity = activity;
    }

    @Override public final void onStart() {
        activity.showLoadingByIdNotCancelable(R.string.contract_sign_ing);
    }

    /**
     * Success requires "Code" equal to 1. A parse failure leaves succeeded false and message null,
     * so the form stays open.
     */
    @Override public final void onResult(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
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

    @Override public final void onError(Exception e) {
        e.printStackTrace();
    }

    @Override public final void onFinish() {
        super.onFinish();
        // Posted before the finishing check, so subscribers learn the order was signed (status 2)
        // even if this screen is already closing.
        if (succeeded) {
            TradeEvent tradeEvent = new TradeEvent();
            TradeOrderBean tradeOrderBean = new TradeOrderBean();
            // The event carries only the order id.
            tradeOrderBean.setOrderId(activity.tradeInfo.getOrderId());
            tradeEvent.status = 2;
            tradeEvent.tradeOrderBean = tradeOrderBean;
            EventBus.getDefault().post(tradeEvent);
        }
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissLoadingDelayed();
        // A missing or empty message shows no toast.
        if (!TextUtils.isEmpty(message)) {
            activity.app.getContextHelper().showToast(message);
        }
        if (succeeded) {
            // Closes only on success. On failure the entered data stays so the user can retry.
            activity.finish();
        }
    }
}

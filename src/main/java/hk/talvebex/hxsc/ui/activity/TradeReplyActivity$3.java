package hk.talvebex.hxsc.ui.activity;

import android.text.TextUtils;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.TradeOrderBean;
import hk.talvebex.hxsc.event.TradeEvent;
import hk.talvebex.hxsc.net.Callback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

class TradeReplyActivity$3 extends Callback {
    private boolean success;
    private String message;
    private TradeEvent tradeEvent;
    final TradeReplyActivity activity;

    TradeReplyActivity$3(TradeReplyActivity activity) {
        super();
        this.activity = activity;
    }

    public void onStart() {
        // The event carries the order id before the request starts, so a successful reply only
        // needs to set its status.
        this.activity.showLoadingByIdNotCancelable(R.string.trade_sponsor_ing);
        this.tradeEvent = new TradeEvent();
        TradeOrderBean bean = new TradeOrderBean();
        bean.setOrderId(this.activity.tradeInfo.getOrderId());
        this.tradeEvent.tradeOrderBean = bean;
    }

    public void onError(Exception e) {
    }

    public void onResult(String reply) {
        try {
            JSONObject json = new JSONObject(reply);
            if(json.optInt("Code") == 1) {
                this.success = true;
                // Status 1 marks a successful reply. The activity then finishes immediately.
                this.tradeEvent.status = 1;
                EventBus.getDefault().post(this.tradeEvent);
                this.activity.finish();
            }

            // Read for every parsed reply, whether or not Code is 1.
            this.message = json.optString("Message");
        } catch(JSONException e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    public void onFinish() {
        super.onFinish();
        // After a successful reply the activity is finishing, so the dialog dismissal and message
        // are skipped.
        if(!this.activity.isFinishing()) {
            this.activity.dismissLoadingDelayed();
            if(!TextUtils.isEmpty(this.message)) {
                MainApp.getInstance().getContextHelper().showToast(this.message);
            }
        }

    }
}

package hk.talvebex.hxsc.ui.activity;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.net.Callback;

import org.json.JSONException;
import org.json.JSONObject;

final class ContractSignActivity$3 extends Callback {

    final ContractSignActivity activity;

    private boolean succeeded;
    private String  message;

    ContractSignActivity$3(ContractSignActivity activity) {
        this.activity = activity;
    }

    @Override public final void onStart() {
        activity.showLoadingByIdNotCancelable(R.string.rebind_phone_code_waiting);
    }

    /**
     * Success only when "Code" is 1. Malformed JSON leaves succeeded false and message null.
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

    /**
     * A failure sets the general error message, which onFinish then shows.
     */
    @Override public final void onError(Exception e) {
        message = activity.getString(R.string.common_error);
    }

    @Override public final void onFinish() {
        super.onFinish();
        // Skips all UI work once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }

        activity.dismissLoadingDelayed();
        activity.app.getContextHelper().showToast(message);

        // The countdown starts only after a confirmed send, so a failed request leaves the button
        // usable.
        if (succeeded) {
            activity.startCountDown();
        }
    }
}

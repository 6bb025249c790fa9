/*
 * Handles the agreement response. On Code 1 it loads Data.AgreementContent into the activity's
 * WebView; on any other code it shows the server's Message as a toast. Parse failures fall back to
 * onError's toast, and nothing happens once the activity is finishing.
 */
package hk.talvebex.hxsc.ui.activity;

import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.net.Callback;

import org.json.JSONException;
import org.json.JSONObject;

final class BusinessProtocolCallback extends Callback {
    final BusinessProtocolActivity activity;

    BusinessProtocolCallback(BusinessProtocolActivity activity) {
        this.activity = activity;
    }

    @Override public final void onStart() {}

    @Override public final void onError(Exception ex) {
        if (!activity.isFinishing()) {
            ActivityNavigator.showToast(activity.activity, "获取协议失败!,请稍后再试!");
        }
    }

    @Override public final void onResult(String result) {
        if (!activity.isFinishing()) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("Code");
                if (code == 1) {
                    JSONObject dataObject = jsonObject.getJSONObject("Data");
                    String agreementContent = dataObject.getString("AgreementContent");

                    // The content goes to loadUrl, so it is treated as an address rather than as
                    // HTML markup. webView was created in initContentView before this request was
                    // sent.
                    activity.webView.loadUrl(agreementContent);
                } else {
                    ActivityNavigator.showToast(activity.activity, jsonObject.getString("Message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onError(e);
            }
        }
    }
}

/*
 * Handles the shop info response. A Code of 1 caches the Data object, tagged with the current
 * shopId, and redraws the screen; any other code shows the server's Message as a toast. Every
 * branch is skipped once the activity is finishing.
 */
package hk.talvebex.hxsc.ui.activity;

import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.net.Callback;

import org.json.JSONException;
import org.json.JSONObject;

final class BusinessInfoCallback extends Callback {
    final BusinessInfoActivity activity;

    BusinessInfoCallback(BusinessInfoActivity activity) {
        this.activity = activity;
    }

    @Override public final void onStart() {}

    @Override public final void onError(Exception ex) {
        if (!activity.isFinishing()) {
            ActivityNavigator.showToast(activity.activity, "商户信息获取失败,请稍后再试!");
        }
    }

    @Override public final void onResult(String result) {
        if (!activity.isFinishing()) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("Code");
                if (code == 1) {
                    JSONObject dataObject = jsonObject.getJSONObject("Data");
                    // This tag is what initContentView compares before showing the cache on a
                    // later visit.
                    dataObject.put("shopId", LoginSession.getInstance().user.getShopId());
                    activity.cacheStore.put("url_business_information_acache_key", dataObject.toString());
                    activity.showBusinessInfo(dataObject);
                } else {
                    ActivityNavigator.showToast(activity.activity, jsonObject.getString("Message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON or a missing key, including one thrown inside showBusinessInfo,
                // ends in the same failure toast as a network error.
                onError(e);
            }
        }
    }
}

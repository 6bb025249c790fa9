package hk.talvebex.hxsc.ui.activity;

import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.JsonResponseUtil;
import hk.talvebex.hxsc.event.NameFlagEvent;
import hk.talvebex.hxsc.net.Callback;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result handler for the shelf request.
 */
final class MyProductListActivity$6 extends Callback {
    final MyProductListActivity activity;
    final boolean onShelf;
    final String productId;

    MyProductListActivity$6(final MyProductListActivity activity, final boolean onShelf, final String productId) {
        this.activity = activity;
        this.onShelf = onShelf;
        this.productId = productId;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(Exception ex) {
        // All UI work is skipped once the activity is finishing, including dismissing the loading
        // dialog.
        if (!activity.isFinishing()) {
            ActivityNavigator.showToast(activity.activity, onShelf ? "上架失败" : "下架失败");

            if (activity.loadingDialog2 != null && activity.loadingDialog2.isShowing()) {
                activity.loadingDialog2.dismiss();
                activity.loadingDialog2 = null;
            }
        }
    }

    @Override
    public void onResult(String result) {
        if (!activity.isFinishing()) {
            try {
                JSONObject json = new JSONObject(result);

                if (JsonResponseUtil.isSuccess(json)) {
                    ActivityNavigator.showToast(activity.activity, onShelf ? "上架成功,待审核" : "下架成功,待审核");

                    // The list changes only through this event. A failed or unparseable response
                    // leaves the row's status as it was.
                    EventBus.getDefault().post(new NameFlagEvent(productId, onShelf));
                } else {
                    // On failure the server's Message is shown. If that key is missing, the
                    // JSONException is caught and no notice appears.
                    ActivityNavigator.showToast(activity.activity, json.getString("Message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs after both success and failure. Nulling the field makes the next confirm build
            // a new dialog.
            if (activity.loadingDialog2 != null && activity.loadingDialog2.isShowing()) {
                activity.loadingDialog2.dismiss();
                activity.loadingDialog2 = null;
            }
        }
    }
}

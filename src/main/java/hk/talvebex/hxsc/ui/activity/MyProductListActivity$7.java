package hk.talvebex.hxsc.ui.activity;

import hk.talvebex.hxsc.bean.MyProductListBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.JsonResponseUtil;
import hk.talvebex.hxsc.event.MessageEvent;
import hk.talvebex.hxsc.net.Callback;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result handler for the delete request. It keeps the bean to pick the notice and the event id.
 */
final class MyProductListActivity$7 extends Callback {
    final MyProductListActivity activity;
    final MyProductListBean bean;

    MyProductListActivity$7(final MyProductListActivity activity, final MyProductListBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(Exception ex) {
        if (!activity.isFinishing()) {
            ActivityNavigator.showToast(activity.activity, "删除失败");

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
                    // Reads the status the bean had when the dialog opened. Status 5 gets one
                    // notice and every other status gets the other.
                    if (Integer.valueOf(bean.getSatus()) == 5) {
                        ActivityNavigator.showToast(activity.activity, "删除成功.");
                    } else {
                        ActivityNavigator.showToast(activity.activity, "删除成功,待审核");
                    }

                    // onDeleteEvent in the activity applies the removal or status change. This
                    // class never edits the list itself.
                    EventBus.getDefault().post(new MessageEvent(bean.getId()));
                } else {
                    ActivityNavigator.showToast(activity.activity, json.getString("Message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Same cleanup as the shelf handler. Nulling lets the next confirm build a fresh
            // dialog.
            if (activity.loadingDialog2 != null && activity.loadingDialog2.isShowing()) {
                activity.loadingDialog2.dismiss();
                activity.loadingDialog2 = null;
            }
        }
    }
}

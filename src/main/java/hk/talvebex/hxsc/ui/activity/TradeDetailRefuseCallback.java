package hk.talvebex.hxsc.ui.activity;

import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.DeviceUtils;
import hk.talvebex.hxsc.cache.JsonResponseUtil;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.ui.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for the refuse-trade request sent from the confirmation dialog.
 */
final class TradeDetailRefuseCallback extends Callback {
    final MyTradeDetailActivity activity;

    TradeDetailRefuseCallback(MyTradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        // Reuses a dialog that is already showing instead of stacking a second one.
        if (this.activity.closableLoadingDialog == null || !this.activity.closableLoadingDialog.isShowing()) {
            DeviceUtils.hideKeyboard(this.activity);
            if (this.activity.closableLoadingDialog == null) {
                this.activity.closableLoadingDialog = new LoadingDialog(this.activity.activityContext);
            }

            this.activity.closableLoadingDialog.setMessage("提交数据中...");
            this.activity.closableLoadingDialog.show();
            // Closing the dialog cancels requests that carry the refusal URL as their tag.
            this.activity.closableLoadingDialog.setCloseListener(new TradeDetailLoadingCloseListener(this.activity));
        }
    }

    @Override
    public final void onError(Exception ex) {
        if (!this.activity.isFinishing()) {
            ActivityNavigator.showToast(this.activity.activity, "操作失败");
        }
    }

    @Override
    public final void onResult(String result) {
        if (!this.activity.isFinishing()) {
            try {
                JSONObject resultObj = new JSONObject(result);
                if (JsonResponseUtil.isSuccess(resultObj)) {
                    ActivityNavigator.showToast(this.activity.activity, "操作成功");
                    // On success the detail is fetched again, so the menu and titles follow the
                    // new trade status.
                    this.activity.loadTradeDetail();
                } else {
                    ActivityNavigator.showToast(this.activity.activity, resultObj.getString("Message"));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                ActivityNavigator.showToast(this.activity.activity, "数据解析错误");
            }
        }
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        if (!this.activity.isFinishing()) {
            // Dropping the reference makes the next onStart build a new dialog.
            if (this.activity.closableLoadingDialog != null && this.activity.closableLoadingDialog.isShowing()) {
                this.activity.closableLoadingDialog.dismiss();
                this.activity.closableLoadingDialog = null;
            }
        }
    }
}

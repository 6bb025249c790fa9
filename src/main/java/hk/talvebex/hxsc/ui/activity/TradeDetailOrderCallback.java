package hk.talvebex.hxsc.ui.activity;

import com.google.gson.Gson;

import hk.talvebex.hxsc.bean.TradeInfoBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.DeviceUtils;
import hk.talvebex.hxsc.cache.JsonResponseUtil;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.ui.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for the order detail request. On success it sends the merchandise bill request, and
 * that request's callback builds the pages.
 */
final class TradeDetailOrderCallback extends Callback {
    final MyTradeDetailActivity activity;

    TradeDetailOrderCallback(MyTradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        // Before the first full load the page loading state is already visible, so the dialog
        // appears only on reloads.
        if (this.activity.dataLoaded) {
            if (this.activity.closableLoadingDialog == null
                || !this.activity.closableLoadingDialog.isShowing()) {
                DeviceUtils.hideKeyboard(this.activity);
                if (this.activity.closableLoadingDialog == null) {
                    this.activity.closableLoadingDialog = new LoadingDialog(
                            this.activity.activityContext);
                }

                this.activity.closableLoadingDialog.setMessage("加载中...");
                this.activity.closableLoadingDialog.show();
                this.activity.closableLoadingDialog.setCloseListener(
                        new TradeDetailLoadingCloseListener(this.activity));
            }
        }
    }

    @Override
    public final void onError(Exception ex) {
        if (!this.activity.isFinishing()) {
            // Any request failure switches the page to the error state, including failures on
            // reload.
            this.activity.setStateVisibility(false, false, true);
            if (this.activity.dataLoaded) {
                if (this.activity.closableLoadingDialog != null
                    && this.activity.closableLoadingDialog.isShowing()) {
                    this.activity.closableLoadingDialog.dismiss();
                    this.activity.closableLoadingDialog = null;
                }
            }
        }
    }

    @Override
    public final void onResult(String result) {
        if (!this.activity.isFinishing()) {
            try {
                JSONObject resultObj = new JSONObject(result);
                if (JsonResponseUtil.isSuccess(resultObj)) {
                    JSONObject dataJson = resultObj.getJSONObject("Data");
                    // Replaces tradeInfo on every load. The bill callback later adds notes and
                    // bills to this same object.
                    this.activity.tradeInfo = new Gson()
                            .fromJson(dataJson.toString(), TradeInfoBean.class);
                    // A missing applying shop id counts as not being the applicant.
                    if (this.activity.tradeInfo.getApplyShopId() == null
                        || !this.activity.tradeInfo.getApplyShopId()
                                                   .equals(LoginSession.getInstance().user.getShopId())) {
                        this.activity.isApplicant = false;
                    } else {
                        this.activity.isApplicant = true;
                    }

                    RequestConfig config = new RequestConfig();
                    config.url = "https://api.trade.example/api/MerchBill";
                    config.tag = config.url;
                    config.addJsonParam("OrderId", this.activity.orderId);
                    config.addJsonParam("MyShopId",
                            LoginSession.getInstance().user.getShopId());
                    // OtherShopId is the shop on the opposite side of the trade from the user.
                    // Example: the applying shop is A and the other shop is B. A user in B sends
                    // A, and a user in A sends B.
                    if (LoginSession.getInstance().user.getShopId()
                                    .equals(this.activity.tradeInfo.getOtherShopId())) {
                        config.addJsonParam("OtherShopId",
                                this.activity.tradeInfo.getApplyShopId());
                    } else {
                        config.addJsonParam("OtherShopId",
                                this.activity.tradeInfo.getOtherShopId());
                    }

                    config.requestType = 2;
                    config.logTag = "获取商品列表信息";
                    HttpClient.getInstance()
                              .request(config, new TradeDetailBillCallback(this.activity));
                } else {
                    // A server refusal reports its Message and shows the error state. The bill
                    // request is not sent.
                    ActivityNavigator.showToast(this.activity.activity,
                            resultObj.getString("Message"));
                    onError(null);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                ActivityNavigator.showToast(this.activity.activity, "数据解析错误");
                onError(ex);
            }
        }
    }
}

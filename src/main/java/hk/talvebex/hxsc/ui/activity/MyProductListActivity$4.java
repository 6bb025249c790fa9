package hk.talvebex.hxsc.ui.activity;

import hk.talvebex.hxsc.bean.MyProductListBean;
import hk.talvebex.hxsc.cache.DeviceUtils;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.ui.view.DialogClickListener;
import hk.talvebex.hxsc.ui.view.LoadingDialog;

/**
 * Confirm handler for the delete dialog. It sends the delete request for one product.
 */
final class MyProductListActivity$4 implements DialogClickListener {
    final MyProductListActivity activity;
    final MyProductListBean bean;

    MyProductListActivity$4(final MyProductListActivity activity, final MyProductListBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        // Creates and shows the loading dialog only when none is visible. The request below is
        // sent in either case.
        if (activity.loadingDialog2 == null || !activity.loadingDialog2.isShowing()) {
            DeviceUtils.hideKeyboard(activity);

            if (activity.loadingDialog2 == null) {
                activity.loadingDialog2 = new LoadingDialog(activity.activityContext);
            }

            activity.loadingDialog2.setMessage("删除中...");
            activity.loadingDialog2.show();
            // Tapping close only dismisses the dialog. It does not cancel the request.
            activity.loadingDialog2.setCloseListener(new MyProductListActivity$8(activity, true));
        }

        final RequestConfig config = new RequestConfig();
        config.url = "https://home.shop.example/api/ProductSaleStatusSet";
        config.tag = "https://home.shop.example/api/ProductSaleStatusSet";
        config.requestType = 2;
        config.customTimeout = true;
        // The 8000 ms timeout takes effect because customTimeout is set.
        config.timeout = 8000;
        config.addJsonParam("ProductId", bean.getId());
        // Same endpoint as the shelf change. Deletes send Type "3", and shelf changes send "1" or
        // "2".
        config.addJsonParam("Type", "3");
        config.addJsonParam("ShopId", LoginSession.getInstance().user.getShopId());
        config.logTag = "删除商品";
        HttpClient.getInstance().request(config, new MyProductListActivity$7(activity, bean));
    }
}

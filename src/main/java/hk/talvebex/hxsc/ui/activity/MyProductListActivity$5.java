package hk.talvebex.hxsc.ui.activity;

import hk.talvebex.hxsc.cache.DeviceUtils;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.ui.view.DialogClickListener;
import hk.talvebex.hxsc.ui.view.LoadingDialog;

/**
 * Confirm handler for the shelf dialog. onShelf decides both the loading message and the Type
 * value.
 */
final class MyProductListActivity$5 implements DialogClickListener {
    final MyProductListActivity activity;
    final boolean onShelf;
    final String productId;

    MyProductListActivity$5(final MyProductListActivity activity, final boolean onShelf, final String productId) {
        this.activity = activity;
        this.onShelf = onShelf;
        this.productId = productId;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        // Reuses a loading dialog that is already showing. The request below is sent either way.
        if (activity.loadingDialog2 == null || !activity.loadingDialog2.isShowing()) {
            DeviceUtils.hideKeyboard(activity);

            if (activity.loadingDialog2 == null) {
                activity.loadingDialog2 = new LoadingDialog(activity.activityContext);
            }

            String message = onShelf ? "上架中..." : "下架中...";
            activity.loadingDialog2.setMessage(message);
            activity.loadingDialog2.show();
            // Closing the dialog only dismisses it, and the request keeps running.
            activity.loadingDialog2.setCloseListener(new MyProductListActivity$8(activity, false));
        }

        RequestConfig config = new RequestConfig();
        config.url = "https://home.shop.example/api/ProductSaleStatusSet";
        config.tag = "https://home.shop.example/api/ProductSaleStatusSet";
        config.requestType = 2;
        config.addJsonParam("ProductId", productId);
        config.customTimeout = true;
        config.timeout = 8000;
        // Sends Type "1" when putting the product on shelf and "2" when taking it off, with the
        // same ProductId and ShopId keys the delete request uses.
        config.addJsonParam("Type", onShelf ? "1" : "2");
        config.addJsonParam("ShopId", LoginSession.getInstance().user.getShopId());
        config.logTag = "上下架商品";

        HttpClient.getInstance().request(config, new MyProductListActivity$6(activity, onShelf, productId));
    }
}

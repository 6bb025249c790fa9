/*
 * Shows the session user's own products in a pull-to-refresh list. It loads them page by page from
 * the server, using the id of the last loaded item as the cursor, and lets the user delete items
 * or change whether they are on sale. Confirm dialogs hand off to static listener classes, which
 * send the change request, show a shared closable loading dialog and pass the response to a
 * callback. On success the callbacks post EventBus events. The subscriber methods here receive
 * those events on the main thread and patch the matching item's status in productList before
 * refreshing the adapter. Other events, and onComplete, reset the cursor and reload the first
 * page.
 */
package hk.talvebex.hxsc.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.MyProductListBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.DeviceUtils;
import hk.talvebex.hxsc.cache.JsonResponseUtil;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.event.PublishEvent;
import hk.talvebex.hxsc.event.IntEvent;
import hk.talvebex.hxsc.event.MessageEvent;
import hk.talvebex.hxsc.event.NameFlagEvent;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.ui.base.BaseEventActivity;
import hk.talvebex.hxsc.ui.base.HeaderListener;
import hk.talvebex.hxsc.ui.base.HeaderView;
import hk.talvebex.hxsc.ui.view.BackNoticeDialog;
import hk.talvebex.hxsc.ui.view.DialogClickListener;
import hk.talvebex.hxsc.ui.view.LoadingDialog;
import hk.talvebex.hxsc.ui.view.xlist.XListView;
import hk.talvebex.hxsc.ui.view.xlist.XListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProductListActivity extends BaseEventActivity {

    @Bind(R.id.xlist)
    XListView xlist;
    /**
     * Loaded items: replaced on a first-page load and appended to on later pages. It is created in
     * initContentView, and the event handlers and loadProducts rely on that step having run.
     */
    ArrayList<MyProductListBean> productList;
    BackNoticeDialog confirmDialog;
    MyProductListAdapter adapter;
    /**
     * True while a loadProducts request is in flight. onLoadMore skips new requests while it is
     * set, and both callback paths clear it, but only when the activity is not finishing.
     */
    boolean isLoading = false;
    /**
     * Paging cursor. Empty means request the first page; otherwise it holds the id of the last
     * item received, which is sent as LastProductId to fetch the following page.
     */
    String lastProductId = "";
    HeaderView headerBar;
    /**
     * Shared by the delete and sale-status flows. It is set to null whenever a callback or the
     * close control dismisses it, so the next confirm creates a fresh dialog.
     */
    LoadingDialog closableLoadingDialog;

    /************************************************************EventBus*************************************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshProductListEvent(IntEvent event) {
        // Reloads from the first page only for value 2; any other IntEvent value is ignored.
        if (event.value == 2) {
            lastProductId = "";
            loadProducts(lastProductId);
        }
    }

    /**
     * Applies a confirmed on-shelf or off-shelf change to the item whose id equals event.name,
     * setting status 6 when enabled and 7 otherwise. If no id matches, nothing changes.
     * SaleStatusCallback posts this event on success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpAndDownEvent(NameFlagEvent event) {
        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).getId().equals(event.name)) {
                MyProductListBean bean = productList.get(i);

                if (event.enabled) {
                    bean.setSatus("6");
                } else {
                    bean.setSatus("7");
                }

                adapter.notifyDataSetChanged();

                // Stops at the first match, so only one item is updated even if ids repeat.
                break;
            }
        }
    }

    /**
     * Applies a confirmed deletion to the item whose id equals event.text. An item with status 5
     * is removed from the list; any other item is kept and set to status 8. DeleteCallback posts
     * this event on success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteEvent(MessageEvent event) {
        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).getId().equals(event.text)) {
                MyProductListBean bean = productList.get(i);

                // Integer.valueOf throws NumberFormatException if the status is not a whole
                // number, and nothing here catches it.
                if (Integer.valueOf(bean.getSatus()) == 5) {
                    productList.remove(i);
                } else {
                    bean.setSatus("8");
                }

                adapter.notifyDataSetChanged();

                break;
            }
        }
    }

    /**
     * Any PublishEvent, whatever its contents, resets the cursor and reloads the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishEvent(PublishEvent event) {
        lastProductId = "";
        loadProducts(lastProductId);
    }

    /************************************************************生命周期*************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myproductlist);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /************************************************************业务逻辑*************************************************************/
    @Override
    public final void initHeader() {
        // The left header action behaves like the back button; the right action does nothing.
        headerBar = new HeaderView(this);
        headerBar.setTitleText("商品列表");
        headerBar.setHeaderActions(new HeaderListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });
        setHeaderLayout(headerBar);
    }

    /**
     * Creates the list and adapter before the first load. Pull-to-refresh reloads from the first
     * page and pull-up continues from lastProductId; the first-page request then starts.
     */
    @Override
    public final void initContentView() {
        productList = new ArrayList<>();
        adapter = new MyProductListAdapter(this, this);
        xlist.setAdapter(adapter);
        xlist.setXListViewListener(new XListViewListener() {
            @Override
            public void onRefresh() {
                lastProductId = "";
                loadProducts(lastProductId);
            }

            @Override
            public void onLoadMore() {
                // Ignores load-more gestures while a request is pending, so the same cursor is not
                // requested twice at once.
                if (!isLoading) {
                    loadProducts(lastProductId);
                }
            }
        });

        // Shows the first state flag, used in this class while a request is pending, until the
        // response switches it.
        setStateVisibility(true, false, false);
        loadProducts(lastProductId);
    }

    @Override
    public final void onComplete() {
        super.onComplete();
        setStateVisibility(true, false, false);
        lastProductId = "";
        loadProducts(lastProductId);
    }

    /**
     * Creates a new confirmation dialog on each call, replacing confirmDialog. Confirming hands
     * the bean to DeleteConfirmListener; cancelling does nothing.
     */
    void showDeleteDialog(MyProductListBean bean) {
        confirmDialog = new BackNoticeDialog(this);
        confirmDialog.setTitleText("确定删除该商品?");
        confirmDialog.listener = new DeleteConfirmListener(this, bean);
        confirmDialog.show();
    }

    /**
     * Follows the same pattern as showDeleteDialog, with the title and the later request chosen by
     * onShelf: true puts the product on sale, false takes it off.
     */
    void showSaleStatusDialog(String productId, boolean onShelf) {
        confirmDialog = new BackNoticeDialog(this);
        confirmDialog.setTitleText(onShelf ? "确定上架该商品?" : "确定下架该商品?");
        confirmDialog.listener = new SaleStatusConfirmListener(this, onShelf, productId);
        confirmDialog.show();
    }

    /************************************************************网络请求*************************************************************/
    private void loadProducts(final String productId) {
        // Set before the request is sent so that onLoadMore cannot start a second one; onError and
        // onResult clear it.
        isLoading = true;

        RequestConfig config = new RequestConfig();
        config.url = "https://home.shop.example/api/GetMyProducts";
        config.requestType = 2;
        config.addJsonParam("LastProductId", productId);
        // The user is read from LoginSession, so a logged-in session with a user must exist before
        // loading.
        config.addJsonParam("UserName", LoginSession.getInstance().user.getUsername());
        config.logTag = "获取我发布的商品列表";

        HttpClient.getInstance().request(config, new Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Exception ex) {
                // Callbacks may arrive after the activity starts finishing. In that case UI
                // updates are skipped and isLoading is left unchanged.
                if (!isFinishing()) {
                    setStateVisibility(false, false, true);
                    xlist.stopLoading();
                    isLoading = false;
                }
            }

            @Override
            public void onResult(String result) {
                if (!isFinishing()) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // Switches to the content state before checking success; a failed response
                        // switches to the error state again below.
                        setStateVisibility(false, true, false);
                        if (JsonResponseUtil.isSuccess(json)) {
                            JSONArray jsonArray = json.getJSONObject("Data").getJSONArray("ProductList");
                            if (jsonArray.length() > 0) {
                                // An empty cursor marks a first-page request, so the new items
                                // replace productList; otherwise they are appended. Example: a
                                // first page of 20 items sets lastProductId to the 20th item's id
                                // and keeps load-more enabled. A later page of 7 items is appended
                                // for 27 in total, and load-more is turned off.
                                if (TextUtils.isEmpty(productId)) {
                                    ArrayList<MyProductListBean> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<MyProductListBean>>() {
                                    }.getType());

                                    productList.clear();
                                    productList.addAll(list);

                                    // A page shorter than 20 items is treated as the last page, so
                                    // pull-up loading is disabled, while a full page of 20 keeps
                                    // it enabled. In both cases the cursor moves to the last
                                    // received id.
                                    if (jsonArray.length() < 20) {
                                        lastProductId = list.get(list.size() - 1).getId();
                                        xlist.setPullLoadEnable(false);
                                    } else {
                                        lastProductId = list.get(list.size() - 1).getId();
                                        xlist.setPullLoadEnable(true);
                                    }

                                    adapter.notifyDataSetChanged();
                                } else {
                                    ArrayList<MyProductListBean> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<MyProductListBean>>() {
                                    }.getType());

                                    productList.addAll(list);

                                    if (jsonArray.length() < 20) {
                                        lastProductId = list.get(list.size() - 1).getId();
                                        xlist.setPullLoadEnable(false);
                                    } else {
                                        lastProductId = list.get(list.size() - 1).getId();
                                        xlist.setPullLoadEnable(true);
                                    }

                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty first page shows the empty layout and clears the old
                                // items; an empty later page only ends paging.
                                if (TextUtils.isEmpty(productId)) {
                                    showEmptyView(R.layout.view_my_product_empty);

                                    productList.clear();
                                }

                                xlist.setPullLoadEnable(false);
                            }
                        } else {
                            setStateVisibility(false, false, true);
                        }

                        // Here only first-page requests stop the refresh indicator. Load-more
                        // results do not call it.
                        if (TextUtils.isEmpty(productId)) {
                            xlist.stopRefresh();
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or a missing Data or ProductList key ends up here. The
                        // error state is shown and a toast reports the parse failure.
                        e.printStackTrace();

                        setStateVisibility(false, false, true);
                        xlist.stopLoading();

                        ActivityNavigator.showToast(activity, "数据解析异常");
                    }

                    // Reached after both success and parse failure, so the next load-more is
                    // allowed again.
                    isLoading = false;
                }
            }
        });
    }

    /**
     * Holds the activity and the bean to delete. On confirm it shows the loading dialog if none is
     * showing, then sends the delete request, whose result goes to DeleteCallback.
     */
    static final class DeleteConfirmListener implements DialogClickListener {
        final MyProductListActivity activity;
        final MyProductListBean bean;

        DeleteConfirmListener(final MyProductListActivity activity, final MyProductListBean bean) {
            this.activity = activity;
            this.bean = bean;
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onConfirm() {
            // If a loading dialog is already showing, it is left as is; the request below is still
            // sent.
            if (activity.closableLoadingDialog == null || !activity.closableLoadingDialog.isShowing()) {
                DeviceUtils.hideKeyboard(activity);

                if (activity.closableLoadingDialog == null) {
                    activity.closableLoadingDialog = new LoadingDialog(activity.activityContext);
                }

                activity.closableLoadingDialog.setMessage("删除中...");
                activity.closableLoadingDialog.show();
                activity.closableLoadingDialog.setCloseListener(new LoadingCloseListener(activity, true));
            }

            final RequestConfig config = new RequestConfig();
            config.url = "https://home.shop.example/api/ProductSaleStatusSet";
            config.tag = "https://home.shop.example/api/ProductSaleStatusSet";
            config.requestType = 2;
            config.customTimeout = true;
            config.timeout = 8000;
            config.addJsonParam("ProductId", bean.getId());
            // Type 3 on this endpoint is the delete action; SaleStatusConfirmListener sends 1 or 2
            // to the same endpoint for on-shelf and off-shelf.
            config.addJsonParam("Type", "3");
            config.addJsonParam("ShopId", LoginSession.getInstance().user.getShopId());
            config.logTag = "删除商品";
            HttpClient.getInstance().request(config, new DeleteCallback(activity, bean));
        }
    }

    /**
     * Counterpart of DeleteConfirmListener for sale status: it handles the loading dialog the same
     * way, then sends a request whose result goes to SaleStatusCallback.
     */
    static final class SaleStatusConfirmListener implements DialogClickListener {
        final MyProductListActivity activity;
        final boolean onShelf;
        final String productId;

        SaleStatusConfirmListener(final MyProductListActivity activity, final boolean onShelf, final String productId) {
            this.activity = activity;
            this.onShelf = onShelf;
            this.productId = productId;
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onConfirm() {
            if (activity.closableLoadingDialog == null || !activity.closableLoadingDialog.isShowing()) {
                DeviceUtils.hideKeyboard(activity);

                if (activity.closableLoadingDialog == null) {
                    activity.closableLoadingDialog = new LoadingDialog(activity.activityContext);
                }

                String message = onShelf ? "上架中..." : "下架中...";
                activity.closableLoadingDialog.setMessage(message);
                activity.closableLoadingDialog.show();
                activity.closableLoadingDialog.setCloseListener(new LoadingCloseListener(activity, false));
            }

            RequestConfig config = new RequestConfig();
            config.url = "https://home.shop.example/api/ProductSaleStatusSet";
            config.tag = "https://home.shop.example/api/ProductSaleStatusSet";
            config.requestType = 2;
            config.addJsonParam("ProductId", productId);
            config.customTimeout = true;
            config.timeout = 8000;
            config.addJsonParam("Type", onShelf ? "1" : "2");
            config.addJsonParam("ShopId", LoginSession.getInstance().user.getShopId());
            config.logTag = "上下架商品";

            HttpClient.getInstance().request(config, new SaleStatusCallback(activity, onShelf, productId));
        }
    }

    /**
     * Reports the sale-status result. On success it posts NameFlagEvent with the product id and
     * onShelf, which onUpAndDownEvent turns into status 6 or 7. On failure it shows the server's
     * Message. While the activity is alive, the loading dialog is dismissed on every path.
     */
    static final class SaleStatusCallback extends Callback {
        final MyProductListActivity activity;
        final boolean onShelf;
        final String productId;

        SaleStatusCallback(final MyProductListActivity activity, final boolean onShelf, final String productId) {
            this.activity = activity;
            this.onShelf = onShelf;
            this.productId = productId;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(Exception ex) {
            if (!activity.isFinishing()) {
                ActivityNavigator.showToast(activity.activity, onShelf ? "上架失败" : "下架失败");

                if (activity.closableLoadingDialog != null && activity.closableLoadingDialog.isShowing()) {
                    activity.closableLoadingDialog.dismiss();
                    activity.closableLoadingDialog = null;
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

                        EventBus.getDefault().post(new NameFlagEvent(productId, onShelf));
                    } else {
                        // json.getString throws JSONException when Message is missing; the catch
                        // below only logs it, and the dialog is still dismissed afterwards.
                        ActivityNavigator.showToast(activity.activity, json.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (activity.closableLoadingDialog != null && activity.closableLoadingDialog.isShowing()) {
                    activity.closableLoadingDialog.dismiss();
                    activity.closableLoadingDialog = null;
                }
            }
        }
    }

    /**
     * Reports the delete result. On success, MessageEvent carries the bean id to onDeleteEvent,
     * which removes or marks the item.
     */
    static final class DeleteCallback extends Callback {
        final MyProductListActivity activity;
        final MyProductListBean bean;

        DeleteCallback(final MyProductListActivity activity, final MyProductListBean bean) {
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

                if (activity.closableLoadingDialog != null && activity.closableLoadingDialog.isShowing()) {
                    activity.closableLoadingDialog.dismiss();
                    activity.closableLoadingDialog = null;
                }
            }
        }

        @Override
        public void onResult(String result) {
            if (!activity.isFinishing()) {
                try {
                    JSONObject json = new JSONObject(result);

                    if (JsonResponseUtil.isSuccess(json)) {
                        // Status 5 gets a different success message, in line with onDeleteEvent,
                        // which removes status-5 items outright instead of marking them 8.
                        if (Integer.valueOf(bean.getSatus()) == 5) {
                            ActivityNavigator.showToast(activity.activity, "删除成功.");
                        } else {
                            ActivityNavigator.showToast(activity.activity, "删除成功,待审核");
                        }

                        EventBus.getDefault().post(new MessageEvent(bean.getId()));
                    } else {
                        ActivityNavigator.showToast(activity.activity, json.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (activity.closableLoadingDialog != null && activity.closableLoadingDialog.isShowing()) {
                    activity.closableLoadingDialog.dismiss();
                    activity.closableLoadingDialog = null;
                }
            }
        }
    }

    /**
     * Handles the loading dialog's close control by dismissing and clearing the shared dialog
     * only. The network request keeps running, and its callback skips the dismissal once the field
     * is null.
     */
    static final class LoadingCloseListener implements View.OnClickListener {
        final MyProductListActivity activity;
        final boolean deleting;

        LoadingCloseListener(final MyProductListActivity activity, final boolean deleting) {
            this.activity = activity;
            this.deleting = deleting;
        }

        @Override
        public void onClick(View view) {
            if (activity.closableLoadingDialog != null && activity.closableLoadingDialog.isShowing()) {
                activity.closableLoadingDialog.dismiss();
                activity.closableLoadingDialog = null;
            }
        }
    }
}

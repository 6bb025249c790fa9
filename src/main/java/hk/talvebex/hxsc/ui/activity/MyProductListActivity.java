package hk.talvebex.hxsc.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.MyProductListBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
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
import hk.talvebex.hxsc.ui.view.LoadingDialog;
import hk.talvebex.hxsc.ui.view.xlist.XListView;
import hk.talvebex.hxsc.ui.view.xlist.XListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the signed-in user's own products with pull-to-refresh and paged load-more. Edits
 * confirmed in the dialogs come back as EventBus events and are applied to the rows in memory.
 */
public class MyProductListActivity extends BaseEventActivity {

    @Bind(R.id.xlist)
    XListView xlist;
    /**
     * Created in initContentView. The event handlers below assume it is already set.
     */
    ArrayList<MyProductListBean> productList;
    BackNoticeDialog confirmDialog;
    MyProductListAdapter adapter;
    boolean isLoading = false;
    /**
     * Id of the last row received. An empty value means the first page is loaded next, and that
     * result replaces the list instead of appending to it.
     */
    String lastProductId = "";
    HeaderView headerBar;
    LoadingDialog loadingDialog2;

    /************************************************************EventBus*************************************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTradeIistEvent(IntEvent event) {
        // Only value 2 triggers a reload. Other IntEvent values are ignored here.
        if (event.value == 2) {
            lastProductId = "";
            loadProducts(lastProductId);
        }
    }

    /**
     * Posted after a successful shelf change. It updates the matching row in place without a
     * reload. true sets status "6" and false sets "7", and only the first row with that id is
     * changed.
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

                break;
            }
        }
    }

    /**
     * Posted after a successful delete. A row with status 5 is removed from the list. Any other
     * row stays and is marked "8".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteEvent(MessageEvent event) {
        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).getId().equals(event.text)) {
                MyProductListBean bean = productList.get(i);

                if (Integer.valueOf(bean.getSatus()) == 5) {
                    // Removing inside the loop is fine because the loop breaks right after.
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
     * Any publish event resets paging and reloads from the first page.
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

    @Override
    public final void initContentView() {
        // Must exist before the first loadProducts call, because the callback fills this list.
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
                // Skips load-more while a request is in flight, so the same cursor is not fetched
                // twice. Refresh is not gated and always restarts from the first page.
                if (!isLoading) {
                    loadProducts(lastProductId);
                }
            }
        });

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

    void showDeleteDialog(MyProductListBean bean) {
        confirmDialog = new BackNoticeDialog(this);
        confirmDialog.setTitleText("确定删除该商品?");
        // The listener keeps the bean, so the delete request and its follow-up event use that
        // bean's id and status.
        confirmDialog.listener = new MyProductListActivity$4(this, bean);
        confirmDialog.show();
    }

    void showSaleStatusDialog(String productId, boolean onShelf) {
        confirmDialog = new BackNoticeDialog(this);
        confirmDialog.setTitleText(onShelf ? "确定上架该商品?" : "确定下架该商品?");
        confirmDialog.listener = new MyProductListActivity$5(this, onShelf, productId);
        confirmDialog.show();
    }

    /************************************************************网络请求*************************************************************/
    private void loadProducts(final String productId) {
        // Cleared again in both callbacks, but only while the activity is not finishing.
        isLoading = true;

        RequestConfig config = new RequestConfig();
        config.url = "https://home.shop.example/api/GetMyProducts";
        config.requestType = 2;
        // Empty for the first page. Otherwise it holds the id of the last row already shown and
        // acts as the paging cursor.
        config.addJsonParam("LastProductId", productId);
        config.addJsonParam("UserName", LoginSession.getInstance().user.getUsername());
        config.logTag = "获取我发布的商品列表";

        HttpClient.getInstance().request(config, new Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Exception ex) {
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
                        // Switches to the content state before the success flag is checked. A
                        // failed response then switches to the error state further down.
                        setStateVisibility(false, true, false);
                        if (JsonResponseUtil.isSuccess(json)) {
                            JSONArray jsonArray = json.getJSONObject("Data").getJSONArray("ProductList");
                            // An empty array on a later page keeps the rows and only disables
                            // load-more. On the first page it shows the empty view and clears the
                            // list.
                            if (jsonArray.length() > 0) {
                                if (TextUtils.isEmpty(productId)) {
                                    // The length check above guarantees that list.get(size - 1)
                                    // below has a row.
                                    ArrayList<MyProductListBean> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<MyProductListBean>>() {
                                    }.getType());

                                    productList.clear();
                                    productList.addAll(list);

                                    // A page shorter than 20 rows is treated as the last one. With
                                    // 20 rows load-more stays on, and with 13 rows it is turned
                                    // off. Either way the cursor moves to the last row's id.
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
                        e.printStackTrace();

                        setStateVisibility(false, false, true);
                        xlist.stopLoading();

                        // A parse failure shows the error state and a notice, and the exception
                        // does not escape the callback.
                        ActivityNavigator.showToast(activity, "数据解析异常");
                    }

                    // Reached after success, server failure and parse failure alike.
                    isLoading = false;
                }
            }
        });
    }
}

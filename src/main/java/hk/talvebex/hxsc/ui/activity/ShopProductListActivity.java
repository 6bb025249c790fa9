/*
 * Lists the products of one shop, named by the ShopName and ShopId extras, in a pull-to-refresh
 * XListView with paging. initContentView connects the adapter to productList and calls
 * loadProducts with no cursor. onRefresh does the same, and onLoadMore passes the id of the last
 * shown product. Each request gets its own Callback: onResult parses the reply into that
 * callback's fields, and onFinish applies them to the shared productList and the list's state.
 * Login and logout events from the default EventBus only make the adapter redraw its rows.
 */
package hk.talvebex.hxsc.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.adapter.ProductListAdapter;
import hk.talvebex.hxsc.bean.MyProductListBean;
import hk.talvebex.hxsc.event.LoginEvent;
import hk.talvebex.hxsc.event.LogoutAction;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.base.HeaderView;
import hk.talvebex.hxsc.ui.view.xlist.XListView;
import hk.talvebex.hxsc.ui.view.xlist.XListViewListener;
import hk.talvebex.hxsc.widget.BackPressHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopProductListActivity extends BaseActivity2 implements XListViewListener {

    @Bind(R.id.lv_shop_product_list)
    XListView lvShopProductList;

    ProductListAdapter listAdapter;
    /**
     * Shared by the adapter and loadProducts, which clears or extends it in place and then calls
     * notifyDataSetChanged.
     */
    List<MyProductListBean> productList = new ArrayList<>();
    private HeaderView header;
    private String shopName;
    private String shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_product_list);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both handlers only ask the adapter to redraw with the current data, and they rely on
     * initContentView having created listAdapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        listAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutAction event) {
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public final void initHeader() {
        super.initHeader();
        header = new HeaderView(this);
        header.setTitleText(shopName);
        header.setHeaderActions(new BackPressHandler(this));
        setHeaderLayout(header);
    }

    @Override
    public final void initContentView() {
        listAdapter = new ProductListAdapter(this, productList);
        lvShopProductList.setAdapter(listAdapter);
        lvShopProductList.setXListViewListener(this);
        // The first of the three state flags is set while a load is in flight. onFinish later
        // switches to the second on success, or to the third on a failure while nothing is listed.
        setStateVisibility(true, false, false);
        loadProducts(null);
    }

    @Override
    public final void onComplete() {
        super.onComplete();
        setStateVisibility(true, false, false);
        loadProducts(null);
    }

    @Override
    protected final void initIntentData() {
        super.initIntentData();
        // shopName must be read before initHeader uses it as the header title.
        shopName = extras.getString("ShopName");
        shopId = extras.getString("ShopId");
    }

    @Override
    public final void onViewReady() {
        super.onViewReady();
        inflateEmptyView(R.layout.view_my_product_empty);
    }

    @Override
    public final void onRefresh() {
        loadProducts(null);
    }

    @Override
    public final void onLoadMore() {
        // Uses the last loaded product's id as the paging cursor, so it expects productList to
        // hold at least one item.
        String id = productList.get(productList.size() - 1).getId();
        loadProducts(id);
    }

    /**
     * A null or empty lastProductId asks for the first page and makes onFinish replace the list.
     * Any other id is sent as LastProductId, and the result is appended.
     */
    private void loadProducts(String lastProductId) {
        RequestConfig requestConfig = new RequestConfig();
        requestConfig.addJsonParam("LastProductId", lastProductId);
        requestConfig.addJsonParam("ShopId", shopId);
        requestConfig.url = "https://home.example/api/GetShopProducts";
        requestConfig.requestType = 2;
        HttpClient.getInstance().request(requestConfig, new Callback() {
            // These fields belong to this request's Callback only and carry the parsed result from
            // onResult to onFinish. success stays false unless the reply's Code is 1 and parsing
            // finishes.
            private boolean success;
            private List<MyProductListBean> products;
            private String message;

            @Override
            public final void onStart() {

            }

            @Override
            public final void onError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public final void onResult(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Only Code 1 counts as success. Any other code, or an exception while
                    // parsing, leaves success false, and Message is read only if parsing reaches
                    // that line.
                    if (jsonObject.getInt("Code") == 1) {
                        Gson gson = new Gson();
                        JSONObject dataJson = jsonObject.optJSONObject("Data");
                        JSONArray productsJson = dataJson.optJSONArray("ProductList");
                        products = gson.fromJson(productsJson.toString(), new TypeToken<List<MyProductListBean>>() {
                        }.getType());
                        this.success = true;
                    }
                    message = jsonObject.optString("Message");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onFinish() {
                super.onFinish();
                // Skips every view update once the activity is closing, since the reply can arrive
                // after the user has left.
                if (isFinishing()) {
                    return;
                }
                if (success) {
                    setStateVisibility(false, true, false);

                    if (TextUtils.isEmpty(lastProductId)) {
                        productList.clear();

                        if (TextUtils.isEmpty(lastProductId)) {
                            lvShopProductList.stopRefresh();
                        }
                    }

                    if (products != null) {
                        productList.addAll(products);
                    }
                    listAdapter.notifyDataSetChanged();

                    // A page of 20 or more items keeps pull-to-load on, and a shorter page turns
                    // it off. For example, 20 returned enables it, while 7 returned disables it.
                    if (products != null && products.size() >= 20) {
                        lvShopProductList.setPullLoadEnable(true);
                    } else {
                        lvShopProductList.setPullLoadEnable(false);
                    }

                    if (productList.isEmpty()) {
                        setEmptyVisibility(true);
                    } else {
                        setEmptyVisibility(false);
                    }

                } else {
                    // A failure keeps whatever is already listed; the error state is shown only
                    // when the list is empty.
                    if (productList.isEmpty()) {
                        setStateVisibility(false, false, true);
                    }

                    // The spinner to stop follows the cursor: no cursor means a refresh was
                    // running, otherwise a load-more.
                    if (TextUtils.isEmpty(lastProductId)) {
                        lvShopProductList.stopRefresh();
                    } else {
                        lvShopProductList.stopLoadMore();
                    }

                    MainApp.getInstance().getContextHelper().showToast(message);
                }
            }
        });
    }
}

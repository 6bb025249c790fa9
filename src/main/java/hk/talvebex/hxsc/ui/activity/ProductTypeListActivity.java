/*
 * Shows the products of one category, which arrives as a serialized extra, sorted by date, sales
 * or price, with further pages loaded by a cursor. initIntentData reads the category and
 * initHeader puts its name in the title. initContentView binds the list to an adapter and selects
 * the first tab, which starts the first request. requestProducts posts the category, sort and the
 * last loaded product id. Its callback applies the response to the `products` list only if the
 * activity is not finishing and the sort it was sent with is still the current one. The price sort
 * direction is stored in the tag of the price text view, and EventBus login and logout events
 * redraw the list.
 */
package hk.talvebex.hxsc.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.adapter.ProductSearchAdapter;
import hk.talvebex.hxsc.bean.CategoryMenuBean;
import hk.talvebex.hxsc.bean.ProductListBean;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ProductTypeListActivity extends BaseActivity2 {

    @Bind(R.id.lv_product_type_list)
    XListView lvProductTypeList;
    @Bind(R.id.tv_product_type_list_column_all)
    TextView tvProductTypeListColumnAll;
    @Bind(R.id.tv_product_type_list_column_sales)
    TextView tvProductTypeListColumnSales;
    @Bind(R.id.tv_product_type_list_column_price)
    TextView tvProductTypeListColumnPrice;
    @Bind(R.id.line_product_type_list_column_all)
    View lineProductTypeListColumnAll;
    @Bind(R.id.line_product_type_list_column_sales)
    View lineProductTypeListColumnSales;
    @Bind(R.id.line_product_type_list_column_price)
    View lineProductTypeListColumnPrice;
    @Bind(R.id.iv_product_type_list_column_price)
    ImageView ivProductTypeListColumnPrice;
    @Bind(R.id.ll_product_type_list_column_price)
    LinearLayout llProductTypeListColumnPrice;

    private HeaderView headerView;

    private CategoryMenuBean category;
    /**
     * This is the same list instance that is handed to the adapter, so the callback changes it in
     * place and then calls notifyDataSetChanged instead of replacing it.
     */
    List<ProductListBean> products;
    ProductSearchAdapter adapter;

    /**
     * Starts at 0, the "all" column. So the first tap on price never flips the direction; only a
     * repeat tap while price is already selected flips it.
     */
    private int lastColumnIndex;
    /**
     * Together with sortOrder, this holds the current sort. onFinish compares these fields with
     * the values its request was sent with, to discard stale responses.
     */
    ProductSortType sortColumn;
    SortOrder sortOrder;

    @Override
    protected final void initIntentData() {
        super.initIntentData();
        // `extras` comes from the base class. The cast fails if the "Category" extra holds a
        // different Serializable type.
        category = (CategoryMenuBean) extras.getSerializable("Category");
        // A missing category is swapped for an empty bean so that initHeader can still call
        // getName without a null pointer while the activity finishes.
        if (category == null) {
            category = new CategoryMenuBean();
            finish();
        }
    }

    @Override
    public final void initHeader() {
        super.initHeader();
        headerView = new HeaderView(this);
        headerView.setTitleText(category.getName());
        headerView.setHeaderActions(new BackPressHandler(this));
        setHeaderLayout(headerView);
    }

    @Override
    public final void initContentView() {
        products = new ArrayList<>();
        adapter = new ProductSearchAdapter(this, products, null);
        lvProductTypeList.setAdapter(adapter);
        // Load-more starts disabled and is turned on only after a page of at least 20 products
        // arrives; pull-to-refresh stays off and its callback is empty.
        lvProductTypeList.setLoadMoreEnable(false);
        lvProductTypeList.setPullRefreshEnable(false);
        lvProductTypeList.setXListViewListener(new XListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The cursor is the id of the last product already shown, for example the 20th
                // item after one full page. An empty list sends "", which the callback treats as a
                // first-page request.
                String lastProductId = products.isEmpty() ? "" : products.get(products.size() - 1).getId();
                requestProducts(sortColumn, sortOrder, lastProductId);
            }
        });
        // Selecting column 0 sets the sort to DATE/DESC and sends the first request, so the list
        // loads even before onComplete.
        selectColumn(0);
    }

    @Override
    public final void onViewReady() {
        super.onViewReady();
        inflateEmptyView(R.layout.include_type_list_empty);
    }

    /**
     * Requests the first page again with the current sort. On success the callback replaces the
     * list.
     */
    @Override
    public final void onComplete() {
        super.onComplete();
        requestProducts(sortColumn, sortOrder, "");
    }

    /**
     * The sortColumn and sortOrder parameters hide the fields of the same names. The anonymous
     * callback captures these sent values, which lets onFinish tell an outdated response from the
     * current one.
     */
    private void requestProducts(ProductSortType sortColumn, SortOrder sortOrder, final String lastProductId) {
        RequestConfig config = new RequestConfig();
        config.requestType = 2;
        config.url = "https://home.shop.example/api/GetProductListByType";
        config.addJsonParam("CategoryId", category.getId());
        config.addJsonParam("SortColumn", sortColumn.label);
        config.addJsonParam("SortType", sortOrder.label);
        config.addJsonParam("LastProductId", lastProductId);
        HttpClient.getInstance().request(config, new Callback() {

            private List<ProductListBean> fetchedProducts;
            private boolean success;
            private String message;

            @Override
            public void onStart() {
            }

            @Override
            public void onResult(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Only Code 1 counts as success. If Data or ProductList is missing, the
                    // exception from the null object is caught after success is already true, and
                    // onFinish then treats the response as an empty page.
                    if (object.optInt("Code") == 1) {
                        success = true;
                        Gson gson = new Gson();
                        fetchedProducts = gson.fromJson(object.optJSONObject("Data").optJSONArray("ProductList").toString(),
                                new TypeToken<List<ProductListBean>>() {
                                }.getType());
                    }
                    // Message is read for both outcomes, but onFinish shows it only in the failure
                    // branch.
                    message = object.optString("Message");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only logs the error; success stays false and message stays null.
            @Override
            public void onError(Exception ex) {
                ex.printStackTrace();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Results that arrive after the activity has started finishing, or for a sort that
                // is no longer selected, are dropped.
                if (!isFinishing() && sortColumn == ProductTypeListActivity.this.sortColumn
                        && sortOrder == ProductTypeListActivity.this.sortOrder) {
                    if (success) {
                        // An empty cursor means a fresh first page, so the old items are replaced;
                        // otherwise the new page is appended.
                        if (TextUtils.isEmpty(lastProductId)) {
                            products.clear();
                        }
                        if (fetchedProducts != null) {
                            products.addAll(fetchedProducts);
                        }
                        adapter.notifyDataSetChanged();

                        // Checks the whole list, not just this page, so an empty later page after
                        // earlier results does not show the empty view.
                        if (products.isEmpty()) {
                            setEmptyVisibility(true);
                        } else {
                            setEmptyVisibility(false);
                        }

                        // A page of 20 or more may have more behind it, so load-more is enabled.
                        // For example, 20 items enables it and 13 disables it.
                        if (fetchedProducts != null && fetchedProducts.size() >= 20) {
                            lvProductTypeList.setLoadMoreEnable(true);
                        } else {
                            lvProductTypeList.setLoadMoreEnable(false);
                        }
                        setStateVisibility(false, true, false);
                    } else {
                        // A failed later page keeps the products already shown; only a failed
                        // first page clears the list.
                        lvProductTypeList.stopLoading();
                        if (TextUtils.isEmpty(lastProductId)) {
                            products.clear();
                            adapter.notifyDataSetChanged();
                            setStateVisibility(false, true, true);
                        }
                        if (!TextUtils.isEmpty(message)) {
                            MainApp.getInstance().getContextHelper().showToast(message);
                        }
                    }
                }
            }
        });
    }

    @OnClick({R.id.tv_product_type_list_column_all, R.id.tv_product_type_list_column_sales, R.id.ll_product_type_list_column_price})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_product_type_list_column_all:
                selectColumn(0);
                break;
            case R.id.tv_product_type_list_column_sales:
                selectColumn(1);
                break;
            case R.id.ll_product_type_list_column_price:
                selectColumn(2);
                break;
        }
    }

    /**
     * Highlights the chosen tab, sets the sort and requests page one. Date and sales always sort
     * descending; price uses its stored direction.
     */
    private void selectColumn(int column) {
        TextView[] tvs = {tvProductTypeListColumnAll, tvProductTypeListColumnSales, tvProductTypeListColumnPrice};
        View[] lines = {lineProductTypeListColumnAll, lineProductTypeListColumnSales, lineProductTypeListColumnPrice};
        for (int i = 0, length = tvs.length; i < length; i++) {
            if (i == column) {
                tvs[i].setTextColor(getResources().getColor(R.color.txt_1_green));
                lines[i].setVisibility(View.VISIBLE);
            } else {
                tvs[i].setTextColor(getResources().getColor(R.color.txt_9_black));
                lines[i].setVisibility(View.INVISIBLE);
            }
        }
        sortOrder = SortOrder.DESC;
        if (column == 0) {
            sortColumn = ProductSortType.DATE;
            updatePriceArrow();
        } else if (column == 1) {
            sortColumn = ProductSortType.SALE;
            updatePriceArrow();
        } else if (column == 2) {
            sortColumn = ProductSortType.PRICE;
            // A null tag means price was never toggled and counts as ascending. For example, the
            // first tap on price from another tab gives null, then false, then ASC with an up
            // arrow. A second tap flips it to true and DESC, and a third tap goes back to ASC.
            Boolean isDesc = (Boolean) tvProductTypeListColumnPrice.getTag();
            if (isDesc == null) {
                isDesc = false;
            }
            // Tapping the already selected price column flips the sort direction
            if (lastColumnIndex == column) {
                isDesc = !isDesc;
                tvProductTypeListColumnPrice.setTag(isDesc);
            }
            if (isDesc) {
                sortOrder = SortOrder.DESC;
                ivProductTypeListColumnPrice.setImageResource(R.mipmap.ic_triange_down_green);
            } else {
                sortOrder = SortOrder.ASC;
                ivProductTypeListColumnPrice.setImageResource(R.mipmap.ic_triange_up_green);
            }
        }
        lastColumnIndex = column;
        // The old items stay in the list until a response arrives. The list is scrolled to the top
        // because the new result set replaces them.
        setStateVisibility(true, true, false);
        setEmptyVisibility(false);
        lvProductTypeList.setSelection(0);
        requestProducts(sortColumn, sortOrder, "");
    }

    /**
     * Shows the stored price direction in gray while another column is active. Returning to price
     * reuses that direction without flipping it.
     */
    private void updatePriceArrow() {
        Boolean isDesc = (Boolean) tvProductTypeListColumnPrice.getTag();
        if (isDesc == null || !isDesc) {
            ivProductTypeListColumnPrice.setImageResource(R.mipmap.ic_triange_up_gray);
        } else if (isDesc) {
            ivProductTypeListColumnPrice.setImageResource(R.mipmap.ic_triange_down_gray);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_type_list);
        // Registration here is paired with unregistering in onDestroy, so the activity gets no
        // events after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Redraws the rows with the same data when a login event arrives; logout does the same below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent loginEvent) {
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutAction logoutAction) {
        adapter.notifyDataSetChanged();
    }

}

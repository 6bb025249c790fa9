/*
 * Shows product search results for the keyword passed in the extra "Key", fetched page by page
 * from the server. initContentView reads the keyword, sets up the list and adapter over products,
 * and requests page 1. Each response lands in a Callback whose onFinish appends the page to
 * products, advances pageNo and enables load-more only after a full page. setStateVisibility
 * switches among three display states: the first before a request, the second after a successful
 * first page, the third after a failed one. The activity is registered on the default EventBus
 * between onCreate and onDestroy, so login and logout events redraw the list.
 */
package hk.talvebex.hxsc.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.adapter.ProductSearchAdapter;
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

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends BaseActivity2 {

    @Bind(R.id.lv_search_result)
    XListView lvSearchResult;
    @Bind(R.id.ll_search_result)
    LinearLayout llSearchResult;
    @Bind(R.id.tv_search_result_empty)
    TextView tvSearchResultEmpty;
    @BindString(R.string.search_result_empty_format)
    String emptyResultFormat;
    ProductSearchAdapter resultAdapter;
    String keyword;
    /**
     * Number of the next page to request. It advances only after a successful response, so a
     * failed page is requested again by the next load.
     */
    int pageNo = 1;
    List<ProductListBean> products = new ArrayList<>();
    private HeaderView header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void initHeader() {
        super.initHeader();
        header = new HeaderView(this);
        header.setTitleText(R.string.search_result_title);
        header.setHeaderActions(new BackPressHandler(this));
        setHeaderLayout(header);
    }

    @Override
    public final void initContentView() {
        // Defaults to an empty keyword when the extra is missing; the empty-result text is built
        // from it once, here.
        keyword = extras.getString("Key", "");
        tvSearchResultEmpty.setText(MessageFormat.format(emptyResultFormat, keyword));
        lvSearchResult.setPullRefreshEnable(false);
        lvSearchResult.setXListViewListener(new XListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadResults(keyword, pageNo);
            }
        });
        resultAdapter = new ProductSearchAdapter(this, products, keyword);
        lvSearchResult.setAdapter(resultAdapter);
        // Load-more stays off until a response shows a full page.
        lvSearchResult.setPullLoadEnable(false);
        setStateVisibility(true, false, false);
        loadResults(keyword, pageNo);
    }

    /**
     * Sends KeyWords and pageNo as JSON parameters. The Callback's fields collect the outcome in
     * onResult, and onFinish acts on it, so all view changes happen there.
     */
    private void loadResults(final String keyWords, final int page) {
        RequestConfig config = new RequestConfig();
        config.requestType = 2;
        config.url = "https://shop.example/api/SearchProducts";
        config.addJsonParam("KeyWords", keyWords);
        config.addJsonParam("pageNo", String.valueOf(page));
        HttpClient.getInstance().request(config, new Callback() {
            private boolean success;
            private String message;
            private List<ProductListBean> results;

            @Override
            public void onStart() {

            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResult(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    //Code: 1:成功，其他失败
                    if (json.optInt("Code") == 1) {
                        Gson gson = new Gson();
                        results = gson.fromJson(json.optJSONObject("Data").optJSONArray("ProductList").toString(), new TypeToken<List<ProductListBean>>() {
                        }.getType());
                        success = true;
                    }
                    // Message is read whether or not Code was 1, but not when parsing threw first.
                    message = json.optString("Message");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Skips all view updates once the activity is finishing.
                if (!isFinishing()) {
                    // A null result list becomes empty so the size checks below need no null test.
                    results = results == null ? new ArrayList<ProductListBean>() : results;
                    if (success) {
                        // Only the first page switches the display state. When that page is empty,
                        // the list is hidden and the empty-result layout with the keyword text is
                        // shown.
                        if (page == 1) {
                            setStateVisibility(false, true, false);
                            if (results.isEmpty()) {
                                lvSearchResult.setVisibility(View.GONE);
                                llSearchResult.setVisibility(View.VISIBLE);
                            }
                        }
                        // Example: page 1 with 20 products sets pageNo to 2 and enables load-more;
                        // a following page of 7 sets pageNo to 3 and disables it.
                        pageNo++;
                        products.addAll(results);
                        resultAdapter.notifyDataSetChanged();
                        //如果获取的商品不足20个，则没有更多，不需要再监听滚动
                        if (results.size() >= 20) {
                            lvSearchResult.setPullLoadEnable(true);
                        } else {
                            lvSearchResult.setPullLoadEnable(false);
                        }
                    } else {
                        if (page == 1) {
                            setStateVisibility(false, false, true);
                        } else {
                            // On a failed later page the list stays visible and only the load-more
                            // indicator stops; pageNo is unchanged.
                            lvSearchResult.stopLoadMore();
                        }
                        if (!TextUtils.isEmpty(message)) {
                            MainApp.getInstance().getContextHelper().showToast(message);
                        }
                    }
                }
            }
        });
    }

    @Override
    public final void onComplete() {
        super.onComplete();
        loadResults(keyword, pageNo);
        setStateVisibility(true, false, false);
    }

    /**
     * Both events only redraw the existing rows; no new request is made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        resultAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutAction event) {
        resultAdapter.notifyDataSetChanged();
    }
}

/*
 * Shows a paged list of trade orders in a pull-to-refresh XListView backed by a MyTradeAdapter.
 * onCreate binds the views and registers the screen on the default EventBus, and initContentView
 * wires up the list and requests the first page. Each full reload (pull to refresh, onComplete, an
 * IntEvent with value 1, or a changed status in a NameCodeEvent) calls loadTrades with an empty
 * cursor, which replaces the adapter's items. Load-more passes the last row's order id instead, so
 * that page is appended. Tapping a row opens the detail screen and marks the row read locally, and
 * a LogoutAction closes the screen.
 */
package hk.talvebex.hxsc.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.adapter.MyTradeAdapter;
import hk.talvebex.hxsc.bean.MyTradeBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.event.IntEvent;
import hk.talvebex.hxsc.event.LogoutAction;
import hk.talvebex.hxsc.event.NameCodeEvent;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.base.HeaderListener;
import hk.talvebex.hxsc.ui.base.HeaderView;
import hk.talvebex.hxsc.ui.view.xlist.XListView;
import hk.talvebex.hxsc.ui.view.xlist.XListViewListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FUNCTION:我的交易列表
 */
public class MyTradeActivity extends BaseActivity2 implements XListViewListener, AdapterView.OnItemClickListener {
    /**
     * Filled by the view binder in onCreate; it is null again after unbind.
     */
    @Bind(R.id.xlv_my_trade_list)
    XListView         xlvMyTradeList;
    HeaderView        titleBar;
    /**
     * Created in initContentView; markAsRead and onStatusRefreshEvent read and change its items
     * list directly.
     */
    MyTradeAdapter    adapter;

    /**
     * Scans the rows in order and sets read status 1 only on the first row whose order id matches,
     * then redraws. An unknown id changes nothing; orderId must be non-null because equals is
     * called on it.
     */
    private void markAsRead(String orderId) {
        for (int i = 0; i < adapter.items.size(); i++) {
            if (orderId.equals(adapter.items.get(i).getOrderId())) {
                //更新UI
                adapter.items.get(i).setReadStatus(1);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * startId is the id of the last loaded trade, sent as the cursor of the page after it. Empty
     * asks for the first page, replaces the whole list and handles the empty state; anything else
     * appends the page. Load-more is set from the page's size.
     */
    private void loadTrades(final String startId) {
        RequestConfig request = new RequestConfig();
        request.url = "https://home.example/api/GetMyTradeOrderList";
        // LastOrderId carries the cursor: an empty string requests the first page.
        request.addJsonParam("LastOrderId", startId);
        HttpClient.getInstance().postAsync(request, new Callback() {
            @Override
            public void onStart() {
                // Before the request, calls the base state helper with only the middle flag set;
                // failures call the same helper with only the last flag set.
                setStateVisibility(false, true, false);
            }

            @Override
            public void onError(Exception e) {
                // The response can arrive after the screen has started closing, so UI work is
                // skipped then.
                if (!isFinishing()) {
                    setStateVisibility(false, false, true);
                    ActivityNavigator.showToast(activity, "获取我的交易单失败,请稍后再试!");
                }
            }

            @Override
            public void onResult(String result) {
                if (!isFinishing()) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("Code");
                        // Code 1 marks success, and the Data array is parsed by Gson into
                        // MyTradeBean objects; any other code shows the error state and the
                        // server's Message.
                        if (code == 1) {
                            List<MyTradeBean> datas = new Gson().fromJson(jsonObject.getJSONArray("Data").toString(), new TypeToken<List<MyTradeBean>>() {
                            }.getType());
                            // First page example: 20 rows enables load-more, 7 rows disables it,
                            // and 0 rows hides the list and shows the empty layout. setItems still
                            // runs with the empty list, so old rows are cleared.
                            if (TextUtils.isEmpty(startId)) {
                                //空数据
                                if (datas.size() == 0) {
                                    xlvMyTradeList.setVisibility(View.GONE);
                                    showEmptyView(R.layout.layout_my_trade_empty_view);
                                } else {
                                    //首次加载数据，少于20条无上拉加载
                                    xlvMyTradeList.setVisibility(View.VISIBLE);
                                    setEmptyVisibility(false);
                                    xlvMyTradeList.setPullLoadEnable(datas.size() >= 20);
                                }
                                adapter.setItems(datas);
                            } else {
                                //如果数据量小于20条，无上拉加载
                                if(datas.size()<20){
                                    xlvMyTradeList.setPullLoadEnable(false);
                                }else{
                                    xlvMyTradeList.setPullLoadEnable(true);
                                }
                                adapter.addItems(datas);
                            }
                        }else{
                            setStateVisibility(false, false, true);
                            ActivityNavigator.showToast(activity, jsonObject.getString("Message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed body or a missing key is handled like a network failure,
                        // which shows the error state and the toast.
                        onError(e);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!isFinishing()) {
                    // Hides the refresh header that startRefresh showed before the request.
                    xlvMyTradeList.stopRefresh();

                }

            }
        });
    }

    @Override
    public void onRefresh() {
        loadTrades("");
    }

    @Override
    public void onLoadMore() {
        // Load-more is only enabled after a page of at least 20 rows, so the adapter has a last
        // item whose id becomes the cursor.
        loadTrades(adapter.getItem(adapter.getCount() - 1).getOrderId());
    }

    @Override
    public void initHeader() {
        titleBar = new HeaderView(MyTradeActivity.this);
        titleBar.getHeadViewContainer().setBackgroundColor(getResources().getColor(R.color.main_white));
        titleBar.getTitleText().setTextColor(getResources().getColor(R.color.txt_9_black));
        titleBar.setTitleText(R.string.my_trade_title);
        titleBar.setHeaderActions(new HeaderListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });
        // The left button goes back; the right button does nothing.
        setHeaderLayout(titleBar);
    }

    @Override
    public void initContentView() {
        adapter = new MyTradeAdapter(this);
        xlvMyTradeList.setAdapter(adapter);
        xlvMyTradeList.setPullRefreshEnable(true);
        xlvMyTradeList.setPullLoadEnable(false);
        xlvMyTradeList.setXListViewListener(this);
        xlvMyTradeList.setOnItemClickListener(this);
        // startRefresh only shows the refresh header; loadTrades performs the fetch.
        xlvMyTradeList.startRefresh();

        loadTrades("");
    }

    @Override
    public void onComplete() {
        super.onComplete();
        xlvMyTradeList.startRefresh();
        // After the base handling, reloads from the first page with the refresh header shown.
        loadTrades("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_trade);
        ButterKnife.bind(this);
        // Without this registration, none of the three @Subscribe handlers below would receive
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
        // The click position counts the list's header row. Tapping the first trade gives position
        // 1, which maps to adapter item 0.
        MyTradeBean itemData = adapter.getItem(position - 1);
        Bundle b = new Bundle();
        b.putString("tradeId", itemData.getOrderId());
        ActivityNavigator.startActivity(activity, MyTradeDetailActivity.class, b);
        //已读
        markAsRead(itemData.getOrderId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutAction event) {
        //关闭页面
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTradeListEvent(IntEvent event) {
        // Only the value 1 triggers a reload; any other value is ignored.
        if (event.value == 1) {
            xlvMyTradeList.startRefresh();
            loadTrades("");
        }
    }
    /**
     * 状态变化后刷新显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusRefreshEvent(NameCodeEvent nameCode) {
        // A reload starts when an order with the event's name as its id has a trade status
        // different from the event's code. An unknown id or an unchanged status leaves the list
        // alone.
        for (MyTradeBean bean : adapter.items) {
            if (bean.getOrderId().equals(nameCode.name) && bean.getTradeStatus() != nameCode.code) {
                xlvMyTradeList.startRefresh();
                loadTrades("");

            }
        }
    }
}

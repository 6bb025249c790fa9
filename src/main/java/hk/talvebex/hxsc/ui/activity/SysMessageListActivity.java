/*
 * Shows the logged-in user's notices in a pull-to-refresh list and fetches them from the server
 * one page at a time. A lastId of "0" asks for the first page, which replaces the adapter's items;
 * any other lastId is the notice id of the last shown item, and that page is appended to the list.
 * A page of 20 or more notices turns on pull-to-load, and a smaller page turns it off. A long
 * press on an item arrives through onItemAction, which sets up a context menu that copies the
 * notice text or deletes the notice on the server and then removes it from the adapter. A
 * pull-refresh, onComplete, or an IntEvent posted on EventBus reloads the first page; the EventBus
 * subscription starts in onCreate and ends in onDestroy.
 */
package hk.talvebex.hxsc.ui.activity;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.adapter.SysMsgAdapter;
import hk.talvebex.hxsc.adapter.OnItemActionListener;
import hk.talvebex.hxsc.bean.SysMsgBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.event.IntEvent;
import hk.talvebex.hxsc.event.SysMsgLoadedEvent;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.base.HeaderView;
import hk.talvebex.hxsc.ui.view.xlist.XListView;
import hk.talvebex.hxsc.ui.view.xlist.XListViewListener;
import hk.talvebex.hxsc.widget.BackPressHandler;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息提醒
 */
public class SysMessageListActivity extends BaseActivity2 implements OnItemActionListener, XListViewListener {

    /**
     * 消息列表
     */
    @Bind(R.id.xlv_sys_msg_list)
    XListView xlvSysMsgList;
    /**
     * Holds the notices on screen; its last item's notice id is the cursor for the next page.
     */
    SysMsgAdapter adapter;
    private HeaderView headerView;

    /**
     * A user who is not logged in gets no request: the list's loading indicator stops and the
     * login screen opens instead.
     */
    private void loadMessages(final String lastId) {
        if (!LoginSession.getInstance().loggedIn) {
            xlvSysMsgList.stopLoading();
            ActivityNavigator.startActivity(this, LoginActivity.class);
        } else {
            RequestConfig config = new RequestConfig();
            config.url = "https://app.mall.example/api/NoticeGet";
            config.addParam("userId", LoginSession.getInstance().user.getUserId());
            config.addParam("lastId", lastId);
            // Every callback checks isFinishing, so a response that arrives after the screen has
            // closed does not touch the views.
            HttpClient.getInstance().getAsync(config, new Callback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(Exception error) {
                    if (!isFinishing()) {
                        ActivityNavigator.showToast(context, "获取消息失败,请稍后再试!");
                        setStateVisibility(false, false, true);
                    }
                }

                @Override
                public void onResult(String response) {
                    if (!isFinishing()) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // A Code of 1 means success. Any other code shows the server's Message
                            // text in a toast.
                            if (json.getInt("Code") == 1) {
                                setStateVisibility(false, true, false);
                                JSONArray jsonArray = json.getJSONArray("Data");
                                Gson gson = new Gson();
                                // The TypeToken keeps the List<SysMsgBean> element type, so Gson
                                // can build bean objects from the Data array.
                                List<SysMsgBean> notices = gson.fromJson(jsonArray.toString(), new TypeToken<List<SysMsgBean>>() {
                                }.getType());
                                // Only a first-page load posts SysMsgLoadedEvent and replaces the
                                // items; later pages append.
                                if (lastId.equals("0")) {
                                    // 刷新首页时发送事件
                                    EventBus.getDefault().post(new SysMsgLoadedEvent());
                                    // An empty first page hides the list and shows the empty
                                    // layout instead; a later first page with notices shows the
                                    // list again.
                                    if (notices.size() == 0) {
                                        xlvSysMsgList.setVisibility(View.GONE);
                                        showEmptyView(R.layout.view_sys_msg_empty);
                                        xlvSysMsgList.setPullLoadEnable(false);
                                    } else {
                                        xlvSysMsgList.setVisibility(View.VISIBLE);
                                        setEmptyVisibility(false);
                                        // Example: a first page of 20 notices means more may
                                        // exist, so pull-to-load is enabled; a page of 7 is the
                                        // last page, so it is disabled.
                                        if (notices.size() < 20) {
                                            adapter.setItems(notices);    // 加载完成
                                            xlvSysMsgList.setPullLoadEnable(false);
                                        } else {
                                            adapter.setItems(notices);
                                            xlvSysMsgList.setPullLoadEnable(true);
                                        }
                                    }
                                } else {
                                    // An empty later page means the server has nothing after the
                                    // cursor, so pull-to-load is switched off and the list stays
                                    // as it is.
                                    if (notices.size() == 0) {
                                        xlvSysMsgList.setPullLoadEnable(false);
                                    } else {
                                        if (notices.size() < 20) {
                                            adapter.addItems(notices);
                                            xlvSysMsgList.setPullLoadEnable(false);
                                        } else {
                                            adapter.addItems(notices);
                                            xlvSysMsgList.setPullLoadEnable(true);
                                        }
                                    }
                                }
                            } else {
                                ActivityNavigator.showToast(context, json.getString("Message"));
                                setStateVisibility(false, false, true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed response goes through onError, so it shows the same
                            // failure toast and state as a network error.
                            onError(e);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    if (!isFinishing()) {
                        // Ends the refresh or load-more indicator, whatever the outcome of the
                        // request.
                        xlvSysMsgList.stopLoading();
                    }
                }
            });
        }
    }

    @Override
    public void onItemAction(View view, int position) {
        // The stored position is read back in onCreateContextMenu and used as the menu's group id.
        registerForContextMenu(view);
        view.setTag(position);
    }

    @Override
    public void onLoadMore() {
        // Example: with notices A to T loaded, T's notice id is sent as lastId.
        String mid = adapter.getItem(adapter.getCount() - 1).getNoticeId();
        loadMessages(mid);
    }

    @Override
    public void initHeader() {
        headerView = new HeaderView(this);
        headerView.setTitleText(R.string.sys_message_title);
        headerView.setHeaderActions(new BackPressHandler(this));
        setHeaderLayout(headerView);
    }

    @Override
    public void initContentView() {
        adapter = new SysMsgAdapter(this);
        adapter.listener = this;
        xlvSysMsgList.setAdapter(adapter);
        xlvSysMsgList.setPullRefreshEnable(true);
        // Pull-to-load stays off until a first page of 20 or more notices turns it on.
        xlvSysMsgList.setPullLoadEnable(false);
        xlvSysMsgList.setXListViewListener(this);
        // autoRefresh shows the refresh indicator, and the explicit call below fetches the first
        // page.
        xlvSysMsgList.autoRefresh();
        loadMessages("0");
    }

    @Override
    public void onComplete() {
        super.onComplete();
        xlvSysMsgList.autoRefresh();
        // Reloads from the first page with the indicator showing, the same way the screen loads
        // when first shown.
        loadMessages("0");
    }

    @Override
    public void onRefresh() {
        loadMessages("0");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_message_list);
        // The registration lets onPushStatusRefreshChangeEvent receive events; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        menu.clearHeader();
        // The group id carries the list position. Item id 0 means copy and item id 1 means delete,
        // which onContextItemSelected switches on.
        menu.add((Integer) view.getTag(), 0, 0, "复制");
        menu.add((Integer) view.getTag(), 1, 0, "删除");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int group = item.getGroupId();
        // Example: if the menu was built for position 5 but only 5 items remain, 5 <= 5 holds, so
        // the selection is ignored.
        if (adapter.items.size() <= group) {    // 数据变动后菜单位置可能越界，直接返回防止崩溃
            return true;
        }
        switch (item.getItemId()) {
            case 0: // 复制
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The notice's description text is what goes to the clipboard.
                cmb.setText(adapter.getItem(group).getDescription());
                ActivityNavigator.showToast(this, "消息已复制到剪切板");
                break;
            case 1: // 删除
                // The id is captured before the request so that, on success, the item is found by
                // id rather than by a position that may have moved in the meantime.
                final String noticeId = adapter.getItem(group).getNoticeId();
                RequestConfig config = new RequestConfig();
                config.url = "https://app.mall.example/api/DelNotice";
                config.addParam("NoticeId", noticeId);
                HttpClient.getInstance().getAsync(config, new Callback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Exception error) {
                        if (!isFinishing()) {
                            ActivityNavigator.showToast(context, "删除消息失败,请稍后再试!");
                        }
                    }

                    @Override
                    public void onResult(String response) {
                        if (!isFinishing()) {
                            try {
                                JSONObject json = new JSONObject(response);
                                if (json.getInt("Code") == 1) {
                                    // Removes only the first item whose id matches, then redraws
                                    // the list. If the notice is no longer in the list, nothing
                                    // changes.
                                    for (int i = 0; i < adapter.items.size(); i++) {
                                        SysMsgBean msg = adapter.items.get(i);
                                        if (noticeId.equals(msg.getNoticeId())) {
                                            adapter.items.remove(i);
                                            adapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                } else {
                                    ActivityNavigator.showToast(context, json.getString("Message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                onError(e);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
                break;
            default:
                // Menu items other than copy and delete go to the base handling.
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushStatusRefreshChangeEvent(IntEvent event) {
        loadMessages("0");
    }
}

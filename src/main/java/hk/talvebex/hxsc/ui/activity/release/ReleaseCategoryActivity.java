/*
 * Lets the user pick a shop category and hands the choice back to the calling screen.
 * initContentView reads the current selectId and selectName from the extras and requests the
 * category list for the logged-in user's ShopId. It fills categories from the Data.TypeList array
 * of the reply and switches the screen state. Tapping a row returns its name and id with RESULT_OK
 * and finishes; a logout event also closes the screen.
 */
package hk.talvebex.hxsc.ui.activity.release;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.CategoryReleaseBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.JsonResponseUtil;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.event.LogoutAction;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.base.HeaderListener;
import hk.talvebex.hxsc.ui.base.HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseCategoryActivity extends BaseActivity2 {

    HeaderView headerView;
    /**
     * Filled by ReleaseCategoryActivity$$ViewBinder; it must be set before initContentView runs,
     * which calls setAdapter on it.
     */
    @Bind(R.id.list)
    ListView list;
    CategoryAdapter categoryAdapter;
    /**
     * Id of the category already chosen, compared as a string against each row's id to place the
     * check mark; it becomes null when the extras lack the key.
     */
    String selectId = "";
    private String selectName = "";
    /**
     * Replaced wholesale when the reply arrives; the adapter reads this field on each call, so it
     * sees the new list after notifyDataSetChanged.
     */
    ArrayList<CategoryReleaseBean> categories;
    /**
     * 初始化头部
     */
    @Override
    public final void initHeader() {
        headerView = new HeaderView(this);
        headerView.setTitleText("分类");
        headerView.setHeaderActions(new HeaderListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });
        setHeaderLayout(headerView);
    }

    @Override
    public final void initContentView() {
        // Starts with only the first state flag set while the request runs; success sets only the
        // second flag, and failures set only the third.
        setStateVisibility(true, false, false);
        selectId = extras.getString("selectId");
        selectName =  extras.getString("selectName");
        // An empty list is set before the adapter is attached, so getCount returns 0 instead of
        // failing on null.
        categories = new ArrayList<>();
        categoryAdapter = new CategoryAdapter();
        list.setAdapter(categoryAdapter);

        RequestConfig config = new RequestConfig();
        config.url = "https://home.store.example/api/ShopCategories";
        config.requestType = 1;
        config.addParam("ShopId", LoginSession.getInstance().user.getShopId());
        config.logTag = "获取商品分类";
        HttpClient.getInstance().request(config, new Callback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(Exception e) {
                // Callbacks may arrive after the screen has begun finishing; the UI is then left
                // alone.
                if (!isFinishing()) {
                    setStateVisibility(false, false, true);
                }
            }

            @Override
            public void onResult(String response) {
                if (!isFinishing()) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // A reply that parses but is not marked successful by JsonResponseUtil
                        // goes to the error state with no toast.
                        if (JsonResponseUtil.isSuccess(json)) {
                            JSONArray list =  json.getJSONObject("Data").getJSONArray("TypeList");
                            //解析json
                            if (list != null && list.length() > 0 ) {
                                // Gson maps the array's JSON text onto CategoryReleaseBean
                                // objects; two entries give a two-row list.
                                categories = new Gson().fromJson(list.toString(), new TypeToken< List<CategoryReleaseBean>>(){}.getType());
                                categoryAdapter.notifyDataSetChanged();
                                setStateVisibility(false, true, false);
                            } else {
                                // An empty category list still switches to the content state,
                                // which then shows no rows, and reports the message through
                                // showToast.
                                ActivityNavigator.showToast(activity, "您的商品分类为空，请联系客服确认");
                                setStateVisibility(false, true, false);
                            }

                        } else {
                            setStateVisibility(false, false, true);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        setStateVisibility(false, false, true);
                        ActivityNavigator.showToast(activity, "数据解析有误");
                    }
                }
                }

        });

        // 注册EventBus订阅
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_releasecategory);
    }

    /**
     * 订阅用户登出事件
     * @param event  用户登出事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogOutEvent(LogoutAction event) {
        // Runs on the main thread, so the screen can be finished here whatever thread posted the
        // logout.
        finish();
    }


    private class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryViewHolder holder;
            // Rows are recycled: child views are looked up once and kept in a CategoryViewHolder
            // stored as the row's tag.
            if (convertView == null) {
                holder = new CategoryViewHolder();
                convertView = LayoutInflater.from(activity)
                        .inflate(R.layout.item_select_type, null);
                holder.parentLayout = (LinearLayout) convertView.findViewById(R.id.ll_parent_sel);
                holder.topLayout = (RelativeLayout) convertView.findViewById(R.id.rl_top_show);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_type_name);
                holder.markView = (ImageView) convertView.findViewById(R.id.iv_select_mark);
                convertView.setTag(holder);
            } else {
                holder = (CategoryViewHolder) convertView.getTag();
            }

            final CategoryReleaseBean bean = categories.get(position);

            holder.nameView.setText(bean.getName());
            // ""+ turns the id into a string for comparison; for id 12, the row is marked only
            // when selectId is "12".
            if (selectId != null && selectId.equals(""+ bean.getId())) {
                holder.markView.setVisibility(View.VISIBLE);
                holder.markView.setImageResource(R.mipmap.select_nike_icon);
            } else {
                // The mark is hidden explicitly because a recycled row may still show it from a
                // previous category.
                holder.markView.setVisibility(View.GONE);
            }
            // Only the first row shows the top section; others hide it, which also resets recycled
            // rows.
            holder.topLayout.setVisibility(position == 0?View.VISIBLE:View.GONE);
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The result uses the same selectName and selectId keys that this screen reads
                    // from its extras.
                    Intent intent = new Intent();
                    intent.putExtra("selectName", bean.getName());
                    intent.putExtra("selectId", bean.getId());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            return convertView;
        }
    }

    /**
     * Caches a row's child views so getView skips findViewById when the row is reused.
     */
    private class CategoryViewHolder {
        LinearLayout parentLayout;
        TextView nameView;
        ImageView markView;
        RelativeLayout topLayout;
    }
}

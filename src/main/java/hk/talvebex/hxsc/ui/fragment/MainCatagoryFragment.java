/*
 * Shows the product categories in a grid, first from a cached JSON array if one exists and then
 * from the network. loadCategories sends the request; a successful answer replaces the list,
 * refreshes the adapter, rewrites the cache and posts a CategoryMenuEvent, while failures show the
 * error state only when nothing is on screen. isLoading is shared with the FlagEvent handler so
 * refresh events do not start a second request, and CategoryMenuEvent handling copies product
 * counts into the current list by id.
 */
package hk.talvebex.hxsc.ui.fragment;

import android.os.Bundle;
import android.widget.GridView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.adapter.CategoryItemAdapter;
import hk.talvebex.hxsc.bean.CategoryMenuBean;
import hk.talvebex.hxsc.cache.ACache;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.JsonResponseUtil;
import hk.talvebex.hxsc.event.CategoryMenuEvent;
import hk.talvebex.hxsc.event.FlagEvent;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.ui.base.BaseFragment2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页分类 Fragment
 */
public class MainCatagoryFragment extends BaseFragment2 {

    /**
     * onActivityCreated sets categories to an empty list before any request, so the callbacks can call
     * size() on it. The error state is shown only while this list is still empty.
     */
    ArrayList<CategoryMenuBean> categories;
    CategoryItemAdapter         adapter;
    ACache                      cache;

    /**
     * 用于商品分类列表刷新
     */
    boolean isLoading = false;

    @Bind(R.id.gv_category)
    GridView gvCategory;

    /**
     * isLoading is raised here and cleared in onFinish. onRefreshDataEvent skips a new request
     * while it is set, so refresh events do not stack requests.
     */
    private void loadCategories() {
        isLoading = true;
        RequestConfig requestConfig = new RequestConfig();
        requestConfig.url = "https://home.shop.example/api/GetCategories";
        requestConfig.requestType = 2;
        requestConfig.addJsonParam("Type", "2");
        requestConfig.logTag="获取商品分类";
        HttpClient.getInstance().request(requestConfig, new Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Exception e) {

                // Callbacks can arrive after the fragment is detached; each one returns early
                // then, so no view or resource is touched.
                if (!isAdded()) {
                    return;
                }
                if (categories.size() == 0) {
                    setStateVisibility(false, false, true);
                }
            }

            @Override
            public void onResult(String response) {

                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    if (JsonResponseUtil.isSuccess(object)) {
                        // The list is read from Data.TypeList; an empty array goes to the else
                        // branch and is treated like a failure.
                        JSONArray data     = object.getJSONObject("Data").getJSONArray("TypeList");
                        if (data != null && data.length() > 0) {
                            // Replaces the field with a new list rather than filling the old one,
                            // so the adapter keeps showing the earlier entries until setCategories
                            // is called below.
                            categories = new Gson().fromJson(data.toString(), new TypeToken<List<CategoryMenuBean>>() {}.getType());
                            // Stores the raw array under the key that onActivityCreated reads at start, so
                            // the next start can show this list before the network answers.
                            cache.put("url_getallcategories_acache_key", data);
                            // Across this class the first flag is set before a load, the second
                            // after a successful one and the third after a failure.
                            setStateVisibility(false, true, false);
                            adapter.setCategories(categories);
                            if (categories != null && categories.size() > 0) {
                                // This fragment subscribes to CategoryMenuEvent too, so it also
                                // receives this post and copies counts from the list into itself.
                                EventBus.getDefault().post(new CategoryMenuEvent(categories));
                            }
                        } else {
                            if (categories.size() == 0) {
                                setStateVisibility(false, false, true);
                            }
                        }
                    } else {
                        if (categories.size() == 0) {
                            setStateVisibility(false, false, true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (categories.size() == 0) {
                        setStateVisibility(false, false, true);
                        // A toast tells of the parse failure only when there is no list to show.
                        ActivityNavigator.showToast(activity, "数据解析一次");
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!isAdded()) {
                    return;
                }
                isLoading = false;
            }
        });
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        cache = ACache.get(getContext());
        categories = new ArrayList<CategoryMenuBean>();
        // The cache is read before the adapter is built, but the adapter is first given the empty
        // list and only switched to the cached one below.
        JSONArray categoriesjarr = cache.getAsJSONArray("url_getallcategories_acache_key");
        adapter = new CategoryItemAdapter(activity, categories);
        gvCategory.setAdapter(adapter);

        // With a cached array the grid shows it at once and the request refreshes it; without one
        // the first state flag is set and the grid stays empty until an answer comes. The request
        // is sent in both cases.
        if (categoriesjarr != null) {
            categories = new Gson().fromJson(categoriesjarr.toString(), new TypeToken<List<CategoryMenuBean>>() {}.getType());
            adapter.setCategories(categories);
            loadCategories();
        } else {

            setStateVisibility(true, false, false);
            loadCategories();
        }

    }

    /**
     * Unlike the FlagEvent path, this reloads without checking isLoading, after setting the first
     * state flag.
     */
    @Override
    public final void onComplete() {
        super.onComplete();
        setStateVisibility(true, false, false);
        loadCategories();
    }

    @Override
    public final void initViewContent() {
        EventBus.getDefault().register(this);
        setContentLayout(R.layout.frag_main_catagory);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDataEvent(FlagEvent flagEvent) {
        // Only flag 0 is handled here; other flags are ignored, and a refresh that arrives during
        // a load is dropped rather than queued.
        if (flagEvent.flag == 0) {//商品分类fragment
            if (!isLoading) {
                loadCategories();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUnReadMsgCountEvent(CategoryMenuEvent menuEvent) {
        // Both lists must be non-empty. For each pair with equal non-null ids the event's count is
        // copied, so current ids A and B with an event holding A at 5 give A the count 5 and leave
        // B as it was. Entries with a null id never match.
        if (categories != null && categories.size() > 0) {
            if (menuEvent.categoryMenus != null && menuEvent.categoryMenus.size() > 0) {
                for (CategoryMenuBean categoryMenuBean : categories) {
                    for (CategoryMenuBean eventMenuBean : menuEvent.categoryMenus) {
                        if (eventMenuBean.getId() != null && categoryMenuBean.getId() != null) {
                            if (eventMenuBean.getId().equals(categoryMenuBean.getId())) {
                                categoryMenuBean.setProductCount(eventMenuBean.getProductCount());
                            }
                        }

                    }

                }
                adapter.setCategories(categories);
            }
        }


    }

}

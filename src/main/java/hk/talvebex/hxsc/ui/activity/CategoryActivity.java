/*
 * Shows all product categories in a grid, first from a locally cached copy and then refreshed from
 * the server. initContentView fills the adapter from the ACache JSON array stored under a fixed
 * key, if there is one, and in both cases calls loadCategories. A successful response replaces the
 * list, rewrites that cache entry and posts a CategoryMenuEvent on the default EventBus for any
 * subscriber. The failure state is shown only while the list is empty, so cached categories stay
 * on screen when the network fails, and onComplete resets the state and requests again.
 */
package hk.talvebex.hxsc.ui.activity;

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
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.base.HeaderListener;
import hk.talvebex.hxsc.ui.base.HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends BaseActivity2{


    /**
     * Filled by the matching ViewBinder from R.id.gv_category; it must be bound before
     * initContentView gives it the adapter.
     */
    @Bind(R.id.gv_category)
    GridView gvCategory;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
    }


    HeaderView header;
    ACache cache;
    /**
     * The list currently shown; the failure handlers test its size to decide whether to show the
     * failure state, so it starts empty and is then replaced by the cached or downloaded list.
     */
    ArrayList<CategoryMenuBean> categories;
    CategoryItemAdapter adapter;

    @Override
    public void initHeader() {
        header = new HeaderView(this);
        header.setTitleText("全部分类");
        header.setHeaderActions(new HeaderListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });
        setHeaderLayout(header);
    }

    @Override
    public void initContentView() {
        cache = ACache.get(this);
        categories = new ArrayList<>();
        // Same key as the put in onResult, so the array saved by the last successful request is
        // read back here before any new request goes out.
        JSONArray cacheArray = cache.getAsJSONArray("url_getallcategories_acache_key");
        // The adapter is attached while the list is still empty, so the grid has an adapter
        // whether or not a cached copy exists.
        adapter = new CategoryItemAdapter(this, categories);
        gvCategory.setAdapter(adapter);
        if (cacheArray != null) {
            Gson gson = new Gson();
            categories = gson.fromJson(cacheArray.toString(), new TypeToken<List<CategoryMenuBean>>() {}.getType());
            adapter.setCategories(categories);
            loadCategories();
        } else {
            // With nothing to show, the screen is set to (true, false, false) while loading;
            // onResult later switches to (false, true, false) on success and (false, false, true)
            // on failure.
            setStateVisibility(true, false, false);
            loadCategories();
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // Puts the screen back into the same state as a first load with no cache, then requests
        // again.
        setStateVisibility(true, false, false);
        loadCategories();
    }

    /**
     * The response must hold a JSON array at Data.TypeList; a missing Data or TypeList makes
     * getJSONObject or getJSONArray throw JSONException, which the catch block handles.
     */
    private void loadCategories() {
        RequestConfig config = new RequestConfig();
        config.url = "https://shop.example/api/GetCategories";
        config.requestType = 2;
        config.addJsonParam("Type", "2");
        config.logTag = "获取商品分类";

        HttpClient.getInstance().request(config, new Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Exception e) {
                // A callback can arrive after the activity has begun finishing; returning early
                // keeps it from touching the views.
                if (isFinishing()) return;
                // Only an empty list gets the failure state; for example, with 12 cached
                // categories on screen, a network error leaves all 12 visible.
                if (categories.size() == 0) {
                    setStateVisibility(false, false, true);
                }
            }

            @Override
            public void onResult(String result) {
                if (isFinishing()) return;

                try {
                    JSONObject object = new JSONObject(result);
                    if (JsonResponseUtil.isSuccess(object)) {
                        JSONArray typeArray = object.getJSONObject("Data").getJSONArray("TypeList");
                        if (typeArray != null && typeArray.length() > 0) {
                            Gson gson = new Gson();
                            categories = gson.fromJson(typeArray.toString(), new TypeToken<List<CategoryMenuBean>>() {}.getType());
                            // The raw array, not the parsed beans, is stored so initContentView
                            // can parse it with the same Gson call on the next visit.
                            cache.put("url_getallcategories_acache_key", typeArray);
                            setStateVisibility(false, true, false);
                            adapter.setCategories(categories);
                            if (categories != null && categories.size() > 0) {
                                // Subscribers get the same list the adapter now shows; an empty
                                // parse result posts nothing.
                                EventBus.getDefault().post(new CategoryMenuEvent(categories));
                            }
                        } else {
                            // A successful reply with an empty TypeList keeps any list already
                            // shown rather than clearing it.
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
                        // A toast shows only when parsing fails and there is nothing on screen
                        // to fall back on.
                        ActivityNavigator.showToast(context, "数据解析一次");
                    }
                }
            }
        });
    }
}

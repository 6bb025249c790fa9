/*
 * Lets the user pick one business category from a list fetched from the server and returns it to
 * the calling screen. The caller passes the current category, which goes to the adapter, and the
 * categories already selected. Tapping a row whose id matches any selected one shows a toast; any
 * other row is returned as the result and the screen finishes. Nothing is cached here, so every
 * request failure shows the failure state, and onComplete simply requests again.
 */
package hk.talvebex.hxsc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.adapter.CategoryMenuAdapter;
import hk.talvebex.hxsc.bean.CategoryMenuBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.JsonResponseUtil;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.base.HeaderListener;
import hk.talvebex.hxsc.ui.base.HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoseBusinessTypesActivity extends BaseActivity2 implements AdapterView.OnItemClickListener{

    @Bind(R.id.lv_types)
    ListView lvTypes;
    private CategoryMenuBean currentCategory;
    /**
     * Categories the caller has already chosen, taken from the "selectCategory" extra; onItemClick
     * checks every tap against them by id, so the extra has to be present.
     */
    private ArrayList<CategoryMenuBean> selectedCategories;
    CategoryMenuAdapter adapter;

    HeaderView header;


    @Override
    public void initHeader() {
        header =new HeaderView(this);
        // The header is restyled to a white background with dark title text instead of its default
        // look.
        header.getHeadViewContainer().setBackgroundColor(getResources().getColor(R.color.main_white));
        header.getTitleText().setTextColor(getResources().getColor(R.color.txt_9_black));
        header.setTitleText("经营类目");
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
        // currentCategory comes from the intent in onCreate, so it has to be set before this
        // method builds the adapter.
        adapter = new CategoryMenuAdapter(this, currentCategory);
        lvTypes.setAdapter(adapter);
        lvTypes.setOnItemClickListener(this);
        loadCategories();
    }

    @Override
    public void onComplete() {
        loadCategories();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate, so the fields are set before any setup that
        // super.onCreate starts can reach them.
        currentCategory = (CategoryMenuBean) getIntent().getSerializableExtra("curCategory");
        selectedCategories = (ArrayList<CategoryMenuBean>) getIntent().getSerializableExtra("selectCategory");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_business_types);
        // Binding comes after setContentView so that lv_types exists; onDestroy undoes it.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding sets lvTypes back to null.
        ButterKnife.unbind(this);
    }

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
                if (isFinishing()) return;
                // With no cached list to fall back on, every network error shows the failure
                // state.
                setStateVisibility(false, false, true);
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
                            // The parsed list is a local variable; only the adapter keeps it.
                            List<CategoryMenuBean> categories = gson.fromJson(typeArray.toString(), new TypeToken<List<CategoryMenuBean>>() {}.getType());
                            setStateVisibility(false, true, false);
                            adapter.setItems(categories);
                        } else {
                            setStateVisibility(false, false, true);
                        }
                    } else {
                        setStateVisibility(false, false, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON is handled the same way as a network error.
                    onError(e);
                }
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CategoryMenuBean menu = adapter.getItem(position);
        boolean hasContain = false;//是否已经添加过此经营类目
        // The loop compares ids with equals and does not stop at the first match; for example,
        // with selected ids 3 and 7, tapping 7 sets hasContain and tapping 5 leaves it false.
        for (int i = 0; i < selectedCategories.size(); i++) {
            if (menu.getId().equals(selectedCategories.get(i).getId())) {
                hasContain = true;
            }
        }
        // A duplicate only shows a toast and the screen stays open. A new choice is
        // returned under "selectType" with RESULT_OK.
        if (hasContain) {
            ActivityNavigator.showToast(context, "已经添加过的经营类目.请选择其他经营类目.");
        } else {
            Intent intent = new Intent();
            intent.putExtra("selectType", menu);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}

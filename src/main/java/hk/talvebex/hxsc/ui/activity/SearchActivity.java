/*
 * Lets the user type a keyword or pick one from a saved history, then opens SearchResultActivity
 * with it under the extra "Key" and closes this screen. The history is a list of strings, newest
 * first. initContentView fills it from a preferences store under the keys "0" to "9" and shows it
 * as tags. Each search or tag click changes the list and calls saveHistory to write it back before
 * navigating. onClick handles clearing the history, clearing the input and cancelling.
 */
package hk.talvebex.hxsc.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.FlowLayout;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.adapter.SearchHistoryAdapter;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.PrefsHelper;
import hk.talvebex.hxsc.ui.base.BaseActivity2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchActivity extends BaseActivity2 {

    @Bind(R.id.iv_search_clear)
    ImageView ivSearchClear;
    @Bind(R.id.et_search_input)
    EditText etSearchInput;
    @Bind(R.id.tv_search_cancel)
    TextView tvSearchCancel;
    private SearchHistoryAdapter historyAdapter;
    @Bind(R.id.iv_search_history_clear)
    ImageView ivSearchHistoryClear;
    @Bind(R.id.fl_search)
    TagFlowLayout flSearch;
    @Bind(R.id.ll_search_content)
    LinearLayout llSearchContent;
    /**
     * Shared by the tag adapter, the listeners and saveHistory. Tag positions index into it
     * directly, so its order must match what the adapter shows.
     */
    List<String> historyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }

    /**
     * Writes entry i under the key String.valueOf(i). An empty or null list clears the whole store
     * instead of writing.
     */
    final void saveHistory() {
        final PrefsHelper historyPrefs = new PrefsHelper(this, "sp_search_history_cache");
        if (historyList != null && !historyList.isEmpty()) {
            // at most 10 entries are kept
            for (int i = 0, len = Math.min(historyList.size(), 10); i < len; i++) {
                historyPrefs.put(String.valueOf(i), historyList.get(i));
            }
        } else {
            historyPrefs.clear();
        }
    }

    @Override
    public final void initContentView() {
        ivSearchClear.setVisibility(View.INVISIBLE);
        etSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Only the search action is consumed; any other action returns false so the
                // default editor handling still runs. An empty keyword still opens the result
                // screen, with an empty "Key".
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    result = true;
                    String keyword = etSearchInput.getText().toString();
                    // The newest keyword goes first. An identical earlier entry is kept, so the
                    // same keyword can appear more than once. An empty one is not kept.
                    if (!TextUtils.isEmpty(keyword)) {
                        historyList.add(0, keyword);
                    }
                    saveHistory();
                    Bundle bundle = new Bundle();
                    bundle.putString("Key", keyword);
                    ActivityNavigator.startActivity(SearchActivity.this, SearchResultActivity.class, bundle);
                    // finish removes this screen, so going back from the results does not return
                    // to it.
                    finish();
                }
                return result;
            }
        });
        etSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the field has text; the INVISIBLE state set
                // at the start matches an empty field.
                if (TextUtils.isEmpty(s.toString())) {
                    ivSearchClear.setVisibility(View.INVISIBLE);
                } else {
                    ivSearchClear.setVisibility(View.VISIBLE);
                }
            }
        });
        final PrefsHelper historyPrefs = new PrefsHelper(this, "sp_search_history_cache");
        // Reads keys "0" to "9" in order and stops at the first missing or empty value, so entries
        // after a gap are not loaded. For example, values under 0 and 1 but not 2 give two
        // entries.
        for (int i = 0; i < 10; i++) {
            String keyword = historyPrefs.get(String.valueOf(i), null);
            if (TextUtils.isEmpty(keyword)) {
                break;
            }
            historyList.add(keyword);
        }
        if (historyList.isEmpty()) {
            // INVISIBLE hides the history block while keeping its layout space.
            llSearchContent.setVisibility(View.INVISIBLE);
        }
        historyAdapter = new SearchHistoryAdapter(this, historyList);
        flSearch.setAdapter(historyAdapter);
        flSearch.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Bundle bundle = new Bundle();
                bundle.putString("Key", historyList.get(position));
                // Swaps rather than moves: with [a, b, c] and c tapped, the list becomes [c, b,
                // a], so the tapped keyword is first when saved.
                Collections.swap(historyList, 0, position);
                saveHistory();
                ActivityNavigator.startActivity(activity, SearchResultActivity.class, bundle);
                finish();
                return false;
            }
        });
    }

    @OnClick({R.id.iv_search_history_clear, R.id.iv_search_clear, R.id.tv_search_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_history_clear:
                // Emptying the list first makes saveHistory take its empty branch and wipe the
                // store.
                historyList.clear();
                saveHistory();
                llSearchContent.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_search_clear:
                // Setting empty text fires afterTextChanged, which hides the clear icon.
                etSearchInput.setText("");
                break;
            case R.id.tv_search_cancel:
                finish();
                break;
            default:
                break;
        }
    }
}

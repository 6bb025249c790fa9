/*
 * Turns each saved search string into a TextView tag inside a FlowLayout. getView inflates a fresh
 * item_search_history view on every call and sets its text from the list entry at that position.
 */
package hk.talvebex.hxsc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;

import hk.talvebex.hxsc.R;

import java.util.List;

public final class SearchHistoryAdapter extends com.zhy.view.flowlayout.TagAdapter<String> {

    private Activity activity;

    public SearchHistoryAdapter(Activity activity, List<String> history) {
        super(history);

        this.activity = activity;
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        TextView tagView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history,
                parent, false);

        // getItem(position) returns the same entry as the s parameter, so either one gives the
        // same text.
        tagView.setText(getItem(position));
        return tagView;
    }
}

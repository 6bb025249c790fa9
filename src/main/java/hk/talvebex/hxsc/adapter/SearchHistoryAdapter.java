package hk.talvebex.hxsc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;

import hk.talvebex.hxsc.R;

import java.util.List;

/**
 * Feeds search history strings to a flow layout, one tag view per string.
 */
public final class SearchHistoryAdapter extends com.zhy.view.flowlayout.TagAdapter<String> {

    private Activity activity;

    public SearchHistoryAdapter(Activity activity, List<String> products) {
        super(products);

        this.activity = activity;
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        TextView tv1 = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history,
                parent, false);

        tv1.setText(getItem(position));
        return tv1;
    }
}

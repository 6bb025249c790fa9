/*
 * Lists a product's trade records under a single header row; position 0 is the header, and
 * position n shows record n - 1. Two view types keep the recycled header and record views apart,
 * so a record row only ever gets a record view to reuse.
 */
package hk.talvebex.hxsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.ProductInfoBean.TradeRecord;

import java.util.List;

public final class TradeRecordAdapter extends BaseAdapter {
    private Context context;
    private List<TradeRecord> records;

    public TradeRecordAdapter(Context context, List<TradeRecord> record) {
        this.context = context;
        this.records = record;
    }

    @Override
    public int getCount() {
        // An empty or null list gives 0 rows, so a header is never shown alone; for example, 3
        // records give 4 rows.
        return records == null || records.isEmpty() ? 0 : records.size() + 1; // with header.
    }

    @Override
    public int getViewTypeCount() {
        return 2; // with header.
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public Object getItem(int position) {
        return getRecordAt(position);
    }

    private TradeRecord getRecordAt(int position) {
        // Shifts by one to skip the header; position 0 returns null.
        return position == 0 ? null : records.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            // The header is inflated again on every call; convertView is not reused for it.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product_type_list_head, parent, false);
        } else {
            TradeRecordViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_product_type_list, parent, false);
                holder = new TradeRecordViewHolder(this, convertView);
                convertView.setTag(holder);
            } else {
                // Because of the two view types, any convertView reaching this branch was made
                // below and carries a TradeRecordViewHolder tag.
                holder = (TradeRecordViewHolder) convertView.getTag();
            }

            TradeRecord item = getRecordAt(position);
            holder.userNameView.setText(item.getUserName());
            // buyCount goes to setText as it is; an int would be read as a string resource id
            // rather than as text.
            holder.buyCountView.setText(item.getBuyCount());
            holder.tradeDateView.setText(item.getTradeDate());
        }

        return convertView;
    }
}

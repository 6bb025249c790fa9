/*
 * Holds the user name, quantity and date cells of one trade record row, found once and stored as
 * the row's tag by TradeRecordAdapter so that recycled rows skip the lookups.
 */
package hk.talvebex.hxsc.adapter;

import android.view.View;
import android.widget.TextView;

import hk.talvebex.hxsc.R;

public final class TradeRecordViewHolder {
    final TradeRecordAdapter adapter;

    TextView userNameView;
    TextView buyCountView;
    TextView tradeDateView;

    public TradeRecordViewHolder(TradeRecordAdapter adapter, View convertView) {
        this.adapter = adapter;
        userNameView = convertView.findViewById(R.id.tv_item_tab_1);
        buyCountView = convertView.findViewById(R.id.tv_item_tab_2);
        tradeDateView = convertView.findViewById(R.id.tv_item_tab_3);
    }
}

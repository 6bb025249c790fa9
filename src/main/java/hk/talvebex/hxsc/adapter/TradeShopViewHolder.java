/*
 * Holds the select icon, shop name and layout of one cart shop header. TradeCartAdapter stores it
 * as the header view's tag, sets the adapter as click handler on the icon and name, and enables or
 * checks them at each bind.
 */
package hk.talvebex.hxsc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.talvebex.hxsc.R;

public final class TradeShopViewHolder {

    final TradeCartAdapter adapter;

    ImageView selectIcon;
    TextView shopNameText;
    LinearLayout headerLayout;

    public TradeShopViewHolder(TradeCartAdapter adapter, View itemView) {
        this.adapter = adapter;
        selectIcon = (ImageView) itemView.findViewById(R.id.iv_item_select_header);
        shopNameText = (TextView) itemView.findViewById(R.id.tv_item_name);
        headerLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_content);
    }
}

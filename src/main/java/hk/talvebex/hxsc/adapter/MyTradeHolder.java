/*
 * Caches the child views of one item_my_trade_list row, each found once by id in the constructor,
 * so MyTradeAdapter's bind step only sets text, colors and visibility on them.
 */
package hk.talvebex.hxsc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.talvebex.hxsc.R;

/**
 * 我的交易ViewHolder
 */
final class MyTradeHolder extends ViewHolder {

    LinearLayout parentLayout;
    /**
     * beginMarginLayout, divider and endMarginLayout are toggled by position in the bind step to
     * space the first and last rows.
     */
    LinearLayout beginMarginLayout;
    ImageView picture;
    /**
     * Its background is cast to GradientDrawable and recolored per shop type.
     */
    TextView markText;
    ImageView readMark;
    TextView nameText;
    TextView costText;
    TextView statusText;
    View divider;
    LinearLayout endMarginLayout;

    final MyTradeAdapter adapter;

    public MyTradeHolder(MyTradeAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        parentLayout = (LinearLayout) itemView.findViewById(R.id.ll_parent);
        beginMarginLayout = (LinearLayout) itemView.findViewById(R.id.ll_begin_margin);
        picture = (ImageView) itemView.findViewById(R.id.iv_pic);
        markText = (TextView) itemView.findViewById(R.id.tv_mark);
        readMark = (ImageView) itemView.findViewById(R.id.iv_read_mark);
        nameText = (TextView) itemView.findViewById(R.id.tv_name);
        costText = (TextView) itemView.findViewById(R.id.tv_cost);
        statusText = (TextView) itemView.findViewById(R.id.tv_trad_status);
        divider = itemView.findViewById(R.id.v_div_line);
        endMarginLayout = (LinearLayout) itemView.findViewById(R.id.ll_end_margin);

    }
}

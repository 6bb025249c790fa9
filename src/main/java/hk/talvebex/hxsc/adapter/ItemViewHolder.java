/*
 * Caches the child views of one shopping-cart item row so that TradeCartAdapter can bind data
 * without repeated lookups. The views are found once by id in the constructor, and the holder also
 * keeps the adapter that created it.
 */
package hk.talvebex.hxsc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.ui.view.CartPlusMinusLayout;

public final class ItemViewHolder {
    LinearLayout contentLayout;
    TextView deleteText;
    ImageView selectImage;
    ImageView coverImage;
    TextView nameText;
    TextView priceText;
    TextView statusText;
    CartPlusMinusLayout cartOperate;
    View line;
    final TradeCartAdapter adapter;

    /**
     * Each cast assumes that the view with that id has the given type, and a mismatch throws
     * ClassCastException. An id the layout lacks leaves its field null.
     */
    public ItemViewHolder(TradeCartAdapter adapter, View view) {
        this.adapter = adapter;
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_item_content);
        deleteText = (TextView) view.findViewById(R.id.tv_item_delete);
        selectImage = (ImageView) view.findViewById(R.id.iv_item_select);
        coverImage = (ImageView) view.findViewById(R.id.iv_item_cover);
        nameText = (TextView) view.findViewById(R.id.tv_item_name);
        priceText = (TextView) view.findViewById(R.id.tv_item_price);
        statusText = (TextView) view.findViewById(R.id.tv_item_status);
        cartOperate = (CartPlusMinusLayout) view.findViewById(R.id.fl_item_cart_operate);
        line = view.findViewById(R.id.view_item_line);
    }
}

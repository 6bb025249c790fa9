/*
 * Holds the child views of one item_search_result row, found once by id, that ProductListAdapter
 * fills on each bind and uses for clicks: contentLayout gets the adapter's click listener and
 * lineView's left margin is set per position.
 */
package hk.talvebex.hxsc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.talvebex.hxsc.R;

/**
 * 商品列表项ViewHolder
 */
public final class ProductListHolder extends ViewHolder {

    /**
     * Tagged with the row's product, like contentLayout, so onClick can resolve it.
     */
    ImageView coverImage;
    LinearLayout contentLayout;
    TextView contentText;
    TextView priceText, stockText;
    View lineView;

    @SuppressWarnings("unused")
    final ProductListAdapter adapter;

    public ProductListHolder(ProductListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        coverImage = (ImageView) view.findViewById(R.id.iv_item_cover);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_item_content);
        contentText = (TextView) view.findViewById(R.id.tv_item_content);
        priceText = (TextView) view.findViewById(R.id.tv_item_price);
        stockText = (TextView) view.findViewById(R.id.tv_item_stock);
        lineView = view.findViewById(R.id.view_item_line);

    }

}

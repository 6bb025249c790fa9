/*
 * Finds the views of one search result row once, when the row is made. ProductSearchAdapter sets a
 * click listener on contentLayout and tags contentLayout and coverImage with the row's product at
 * each bind. It then fills the name, price, stock and divider from the fields held here.
 */
package hk.talvebex.hxsc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.talvebex.hxsc.R;

public final class ProductSearchViewHolder extends ViewHolder {

    final ProductSearchAdapter adapter;

    LinearLayout contentLayout;
    ImageView coverImage;
    TextView nameText;
    TextView priceText;
    TextView stockText;
    View dividerLine;

    public ProductSearchViewHolder(ProductSearchAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_content);
        coverImage = (ImageView) itemView.findViewById(R.id.iv_item_cover);
        nameText = (TextView) itemView.findViewById(R.id.tv_item_content);
        priceText = (TextView) itemView.findViewById(R.id.tv_item_price);
        stockText = (TextView) itemView.findViewById(R.id.tv_item_stock);
        dividerLine = itemView.findViewById(R.id.view_item_line);
    }
}

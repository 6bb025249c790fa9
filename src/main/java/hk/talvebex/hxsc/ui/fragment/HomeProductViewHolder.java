/*
 * Caches the image, price text and clickable container of one home product tile, looked up once by
 * id from item_home_new_product, so HomeProductAdapter can bind them without repeated lookups.
 */
package hk.talvebex.hxsc.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.talvebex.hxsc.R;

public final class HomeProductViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;
    TextView valueText;
    LinearLayout parentLayout;
    final HomeProductAdapter adapter;

    public HomeProductViewHolder(HomeProductAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        imageView = ((ImageView) view.findViewById(R.id.iv_image));
        valueText = ((TextView) view.findViewById(R.id.tv_value));
        parentLayout = (LinearLayout) view.findViewById(R.id.ll_parent);
    }
}

/*
 * Feeds the home screen's new-product grid from the fragment's homeProducts list, showing at most
 * ten entries. Each entry is a square image with a formatted market price. The tile size is
 * computed once in the constructor from the screen width and applied to every inflated item.
 * Tapping a tile opens the product screen for that item's id.
 */
package hk.talvebex.hxsc.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.HomeProductBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.DensityUtil;
import hk.talvebex.hxsc.cache.PriceFormatter;
import hk.talvebex.hxsc.ui.activity.ProductInfoActivity;

public final class HomeProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final MainHomeFragment homeFragment;
    /**
     * Must be an Activity: the constructor casts it to read window metrics, and the click handler
     * casts it again to start the product screen.
     */
    Context context;
    /**
     * Side length in pixels of each square image; the constructor always overwrites the default of
     * 100.
     */
    int itemSize = 100;

    public HomeProductAdapter(MainHomeFragment homeFragment, Context context) {
        super();
        this.homeFragment = homeFragment;
        this.context = context;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        // Three tiles share the width left after 30 dp of spacing; if dip2px gives 90 px for 30
        // dp, a 1080 px screen yields (1080 - 90) / 3 = 330 px per tile.
        itemSize = (screenWidth - DensityUtil.dip2px(context, 30)) / 3;
    }

    @Override
    public int getItemCount() {
        // Caps the count at ten, so 14 products show 10 tiles and 7 products show 7.
        return homeFragment.homeProducts.size() <= 10 ? homeFragment.homeProducts.size() : 10;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                 int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_new_product, parent, false);
        HomeProductViewHolder holder = new HomeProductViewHolder(this,view);
        // The cast requires the image's parent in item_home_new_product to be a LinearLayout. The
        // size is written into the inflated view's own layout params, so the holder returned
        // below, built over the same view, keeps the square size.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
        layoutParams.height = itemSize;
        layoutParams.width = itemSize;
        holder.imageView.setLayoutParams(layoutParams);
        return new HomeProductViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeProductViewHolder productHolder = (HomeProductViewHolder) holder;
        final HomeProductBean bean = homeFragment.homeProducts.get(position);
        MainApp.getInstance().loadImageWithPlaceholder(bean.getImageUrl(), productHolder.imageView, R.drawable.default_image);

        productHolder.valueText.setText("\uffe5" + PriceFormatter.formatPrice(bean.getMarketPrice()));

        // Replaced on each bind so a reused tile opens the product it now displays, passed under
        // the ProductId key.
        productHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("ProductId", bean.getId());
                ActivityNavigator.startActivity((Activity) context, ProductInfoActivity.class, bundle);
            }
        });
    }
}

/*
 * Shows product search results: a cover image, a name with the search keyword highlighted, the
 * stock, a price and a divider. Each row's views are tagged with their ProductListBean so that the
 * single onClick handler can find the product and open its detail screen. The price shown depends
 * on the login state: anyone not logged in, or logged in as any user type other than merchant,
 * sees the market price. A logged-in merchant sees the sale price.
 */
package hk.talvebex.hxsc.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.ProductListBean;
import hk.talvebex.hxsc.bean.UserBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.DensityUtil;
import hk.talvebex.hxsc.cache.PriceFormatter;
import hk.talvebex.hxsc.cache.SpannableUtils;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.ui.activity.ProductInfoActivity;

import java.text.MessageFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ProductSearchAdapter
        extends BaseListAdapter<ProductListBean>
        implements View.OnClickListener {

    private Context context;
    private String keyword;
    private String stockFormat;
    private String moneyUnit;
    /**
     * Left margin of the divider on every row except the last, worked out once as 121dp in pixels
     * for this screen's density.
     */
    private int itemMargin;

    public ProductSearchAdapter(Context context, List<ProductListBean> products, String keyword) {
        super();
        // The list handed in becomes the adapter's items, and the keyword stays fixed for the
        // adapter's lifetime; a new search needs a new adapter.
        setItems(products);

        this.context = context;
        this.keyword = keyword;
        // Both strings are read once here rather than on every bind; stockFormat is used as a
        // MessageFormat pattern in onBindViewHolder.
        this.stockFormat = context.getResources().getString(R.string.product_item_stock_format);
        this.moneyUnit = context.getResources().getString(R.string.common_unit_money);
        this.itemMargin = DensityUtil.dpToPx(context, 121f);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false);
        ProductSearchViewHolder holder = new ProductSearchViewHolder(this, view);
        // The adapter itself is the click handler, and onClick finds the product from the view's
        // tag, so a recycled row needs no new listener.
        holder.contentLayout.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final ProductSearchViewHolder holder = (ProductSearchViewHolder) viewHolder;
        final ProductListBean model = items.get(position);
        // The tags are set again on every bind, so that after a row is recycled a click opens the
        // product now shown, not the one shown before.
        holder.coverImage.setTag(R.id.holder_item_id, model);
        holder.contentLayout.setTag(R.id.holder_item_id, model);

        MainApp.getInstance().loadDefaultImage(model.getImageUrl(), holder.coverImage);
        if (TextUtils.isEmpty(keyword)) {
            holder.nameText.setText(model.getName());
        } else {
            // highlight every occurrence of the keyword in the name
            TextView nameText = holder.nameText;
            String name = model.getName();
            // Pattern.quote makes the keyword match literally, so "1.5" matches only the text
            // "1.5" and not "125". Matches do not overlap: with the keyword "aa" and the name
            // "aaa", only the first two letters are colored.
            Matcher matcher = Pattern.compile(Pattern.quote(keyword)).matcher(name);
            SpannableString resultText = new SpannableString(name);
            while (matcher.find()) {
                resultText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.txt_1_green)),
                        matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            nameText.setText(resultText);
        }
        // Fills the stock pattern's placeholder with the stock value; the text is set even when it
        // is about to be hidden.
        holder.stockText.setText(MessageFormat.format(stockFormat, model.getStock()));

        String price = PriceFormatter.formatPrice(model.getMarketPrice());
        // The stock stays INVISIBLE rather than GONE for guests, so the row keeps the same height
        // and layout whether or not anyone is logged in.
        if (LoginSession.getInstance().loggedIn) {
            holder.stockText.setVisibility(View.VISIBLE);
            if (TextUtils.equals(LoginSession.getInstance().user.getUserType(), UserBean.TYPE_MERCHANT)) {
                price = PriceFormatter.formatPrice(model.getSalePrice());
            }
        } else {
            holder.stockText.setVisibility(View.INVISIBLE);
        }
        // The currency unit stays at normal size and the number is drawn 1.5 times larger, joined
        // into one styled string.
        Spanned priceText = SpannableUtils.concat(
                new SpannableString(moneyUnit),
                SpannableUtils.applyRelativeSize(new SpannableString(price), 1.5f));
        holder.priceText.setText(priceText);

        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) holder.dividerLine.getLayoutParams();
        // The last row's divider runs the full width; every other row's divider is inset by
        // itemMargin to line up past the cover image.
        if (position == this.items.size()-1) {
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.leftMargin = itemMargin;
        }
        holder.dividerLine.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // The tag was set in onBindViewHolder, so model is the product currently shown in the
        // clicked row. The context is cast to Activity to start the detail screen, so this adapter
        // must be built with an Activity.
        ProductListBean model = (ProductListBean) v.getTag(R.id.holder_item_id);
        switch (v.getId()) {
            case R.id.ll_item_content:
            case R.id.iv_item_cover:
                Bundle bundle = new Bundle();
                bundle.putString("ProductId", model.getId());
                ActivityNavigator.startActivity((Activity)context, ProductInfoActivity.class, bundle);
                break;
        }
    }
}

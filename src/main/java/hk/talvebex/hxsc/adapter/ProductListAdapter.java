/*
 * Lists products with a cover image, name, stock line and price, and opens ProductInfoActivity for
 * the tapped product. Each bind tags the cover image and content layout with the row's
 * MyProductListBean under R.id.holder_item_id. The one shared click listener, this adapter, reads
 * that tag back to get the product id. LoginSession decides what is shown: stock only when logged
 * in, and the sale price instead of the market price for merchant users.
 */
package hk.talvebex.hxsc.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.MyProductListBean;
import hk.talvebex.hxsc.bean.UserBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.DensityUtil;
import hk.talvebex.hxsc.cache.PriceFormatter;
import hk.talvebex.hxsc.cache.SpannableUtils;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.ui.activity.ProductInfoActivity;

import java.text.MessageFormat;
import java.util.List;

/**
 * 商品列表Adapter
 */
public final class ProductListAdapter extends BaseListAdapter<MyProductListBean> implements View.OnClickListener {

    //上下文
    private Context context;
    //需要动态渲染的字符串模板
    private String stockFormat, moneyFormat;
    //线条的间距像素数
    private int itemMargin;


    /**
     * The context must be an Activity, since onClick casts it to one to start the next screen.
     */
    public ProductListAdapter(Context context, List<MyProductListBean> items) {
        //设置内容
        setItems(items);
        this.context = context;
        //初始化渲染字符串
        stockFormat = context.getResources().getString(R.string.product_item_stock_format);
        moneyFormat = context.getResources().getString(R.string.common_unit_money);
        //转换间距dp为像素
        itemMargin = DensityUtil.dpToPx(context, 121.0F);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_result, parent, false);
        ProductListHolder holder = new ProductListHolder(this, view);
        //条目点击事件
        holder.contentLayout.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ProductListHolder holder = (ProductListHolder) viewHolder;
        //保存item数据
        final MyProductListBean item = items.get(position);
        // Keyed tags are stored apart from the plain tag, which BaseListAdapter uses for the
        // holder on the row's root view.
        holder.coverImage.setTag(R.id.holder_item_id, item);
        holder.contentLayout.setTag(R.id.holder_item_id, item);
        //赋值
        MainApp.getInstance().loadDefaultImage(item.getImageUrl(), holder.coverImage);
        holder.contentText.setText(item.getName());
        holder.stockText.setText(MessageFormat.format(stockFormat, item.getStock()));
        String money = PriceFormatter.formatPrice(item.getMarketPrice());
        // Logged out, the market price is shown and stock is hidden with INVISIBLE so its space
        // stays. Logged in, stock is shown, and if the user type equals UserBean.TYPE_MERCHANT the
        // sale price replaces the market price.
        if (LoginSession.getInstance().loggedIn){
            holder.stockText.setVisibility(View.VISIBLE);
            if (TextUtils.equals(LoginSession.getInstance().user.getUserType(), UserBean.TYPE_MERCHANT)){
                money = PriceFormatter.formatPrice(item.getSalePrice());
            }
        }else {
            holder.stockText.setVisibility(View.INVISIBLE);
        }
        holder.priceText.setText(SpannableUtils.concat(
                new SpannableString(moneyFormat),
                SpannableUtils.applyRelativeSize(new SpannableString(money), 1.5F)));

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.lineView.getLayoutParams();
        // The last row's separator starts at the left edge, and every other row's starts
        // itemMargin pixels in. The margin is set on every bind because a recycled row may carry
        // the other value.
        if (position == items.size() - 1) {
            //最后一条, 不需要左边距
            params.leftMargin = 0;
        } else {
            params.leftMargin = itemMargin;
        }
        holder.lineView.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        MyProductListBean item = (MyProductListBean) view.getTag(R.id.holder_item_id);
        switch (view.getId()) {
            case R.id.ll_item_content:
            case R.id.iv_item_cover: {
                Bundle bundle = new Bundle();
                bundle.putString("ProductId", item.getId());
                //跳转
                ActivityNavigator.startActivity((Activity) context,
                        ProductInfoActivity.class, bundle);
                break;
            }
        }
    }

}

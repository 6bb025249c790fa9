/*
 * Binds each entry of the activity's productList to a swipeable row; getCount, getItem and
 * fillValues all read that one list. generateView inflates the row, and fillValues fills in the
 * cover, name, price and stock. It then picks the status text, the colours and the behaviour of
 * three swipe actions from the product's status code. Each action closes the swipe first, then
 * shows a toast, asks the activity for its sale-status or delete dialog, or opens the edit screen.
 * Tapping the row body opens the product detail screen.
 */
package hk.talvebex.hxsc.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.MyProductListBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.PriceFormatter;
import hk.talvebex.hxsc.cache.SpannableUtils;
import hk.talvebex.hxsc.ui.activity.release.EditGoodsActivity;

import java.math.BigDecimal;

/**
 * Resources and dialogs come from the activity itself, while toasts and screen starts go through
 * its activity field.
 */
public final class MyProductListAdapter extends BaseSwipeAdapter{
    /**
     * Used only to get the LayoutInflater in generateView.
     */
    private Context context;
    /**
     * Owner of productList, the status and delete dialogs and the resources for colours and
     * strings; the adapter keeps no copy of the list.
     */
    final MyProductListActivity activity;

    public MyProductListAdapter(MyProductListActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Must match the SwipeLayout id in view_my_product_item, which fillValues also looks up
        // at R.id.swipe.
        return R.id.swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        // With a null parent, the list does not apply the row root's layout_ attributes.
        // BaseSwipeAdapter then hands the new view to fillValues for binding.
        return LayoutInflater.from(context).inflate(R.layout.view_my_product_item, null);
    }

    /**
     * Runs on every bind, possibly on a recycled row, so each status branch sets again every
     * listener it uses. The handlers capture this call's bean and swipeLayout.
     */
    @Override
    public void fillValues(final int position, View view) {
        ImageView iv_cover = (ImageView) view.findViewById(R.id.iv_item_cover);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_item_price);
        TextView tv_stock = (TextView) view.findViewById(R.id.tv_item_stock);
        TextView tv_status = (TextView) view.findViewById(R.id.tv_item_status);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_item_content);
        TextView tv_edit = (TextView) view.findViewById(R.id.tv_edit);
        TextView tv_up_down = (TextView) view.findViewById(R.id.tv_up_down);
        TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        LinearLayout ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
        // Each click handler below calls close() on this layout first, before checking trade or
        // status.
        final SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
        // A tap on an open row's surface closes it, and PullOut slides the action buttons in
        // beside the surface as it moves.
        swipeLayout.setClickToClose(true);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // position comes from the same list that getCount sizes, so it stays in range only while
        // the list has not shrunk since the adapter was last refreshed.
        final MyProductListBean bean = activity.productList.get(position);
        tv_content.setText(bean.getName());
        // default_image is passed as the placeholder for the cover.
        MainApp.getInstance().loadImageWithPlaceholder(bean.getImageUrl(), iv_cover, R.drawable.default_image);
        String price = activity.getResources().getString(R.string.common_unit_money);
        // The price text is the currency unit string followed by the formatted sale price at 1.4
        // times the size, and a null sale price is parsed as "0". For example, a sale price of
        // "12.5" becomes new BigDecimal("12.5") before formatting. A non-numeric string makes the
        // BigDecimal constructor throw NumberFormatException.
        tv_price.setText(SpannableUtils.concat(new SpannableString(price),
        		SpannableUtils.applyRelativeSize(new SpannableString(PriceFormatter.formatPrice(new BigDecimal(bean.getSalePrice()==null?"0":bean.getSalePrice()))), 1.4f)));

        // The stock label puts the stock value between a fixed prefix and suffix, so a stock of 3
        // gives "库存 3件".
        tv_stock.setText("库存 "+bean.getStock()+"件");
         // Only status codes 1, 5, 6, 7 and 8 are handled. Any other code clears the status text
         // and the up/down, edit and delete listeners, which a recycled row may still hold. The
         // status is read again for each branch that is tested.
         if (Integer.valueOf(bean.getSatus())==(1)) {
            // Status 1 allows the up/down, edit and delete actions, each only while the product is
            // not in a trade.
            tv_status.setText("已上架");
            tv_status.setTextColor(activity.getResources().getColor(R.color.main_green));
            tv_status.setBackgroundResource(R.drawable.shape_my_product_status_green_bg);

            tv_up_down.setText("下架");
             tv_up_down.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     swipeLayout.close();
                     // The in-trade check comes first in the actions that have one, so its toast
                     // wins over any other outcome.
                     if (bean.isIsInTrade()){
                         ActivityNavigator.showToast(activity.activity, "您的商品正在交易中不可操作");
                     }else{
                         // The boolean is false here and true in the status 5 branch, matching the
                         // up/down label each branch sets.
                         activity.showSaleStatusDialog(bean.getId(), false);
                     }                     
                 }
             });
             tv_edit.setOnClickListener(new View.OnClickListener() {//点击编辑跳转的编辑商品页面
                 @Override
                 public void onClick(View v) {
                     swipeLayout.close();
                     if (bean.isIsInTrade()){
                         ActivityNavigator.showToast(activity.activity, "您的商品正在交易中不可操作");
                     }else{
                         Bundle bundle = new Bundle();
                         // The whole bean goes as a Serializable under the "myProductListBean"
                         // key, which the edit screen has to read with the same key.
                         bundle.putSerializable("myProductListBean", bean);
                         ActivityNavigator.startActivity(activity.activity, EditGoodsActivity.class, bundle);
                     }

                 }
             });
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeLayout.close();
                    if (bean.isIsInTrade()){
                        ActivityNavigator.showToast(activity.activity, "您的商品正在交易中不可操作");
                    }else{
                        // The delete dialog receives the bean itself rather than only its id.
                        activity.showDeleteDialog(bean);
                    }

                }
            });
        }else if (Integer.valueOf(bean.getSatus())==(5)) {
            // Status 5 offers the same three actions as status 1, with gray styling, the other
            // up/down label and true passed to the sale-status dialog.
            tv_status.setText("已下架");
            tv_status.setTextColor(activity.getResources().getColor(R.color.assist_3_gray));
            tv_status.setBackgroundResource(R.drawable.shape_my_product_status_gray_bg);
            tv_up_down.setText("上架");
            tv_up_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeLayout.close();
                    if (bean.isIsInTrade()){
                        ActivityNavigator.showToast(activity.activity, "您的商品正在交易中不可操作");
                    }else{
                        activity.showSaleStatusDialog(bean.getId(), true);
                    }

                }
            });
            tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeLayout.close();
                    if (bean.isIsInTrade()){
                        ActivityNavigator.showToast(activity.activity, "您的商品正在交易中不可操作");
                    }else{
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("myProductListBean", bean);
                        ActivityNavigator.startActivity(activity.activity, EditGoodsActivity.class, bundle);
                    }

                }
            });
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeLayout.close();
                    if (bean.isIsInTrade()){
                        ActivityNavigator.showToast(activity.activity, "您的商品正在交易中不可操作");
                    }else{
                        activity.showDeleteDialog(bean);
                    }

                }
            });
        }else if (Integer.valueOf(bean.getSatus())==(6)) {//6-上架审核
            // Statuses 6, 7 and 8 block every action: a tap only shows either the in-trade toast
            // or the under-review toast.
            tv_status.setText("上架审核中");
            tv_status.setTextColor(activity.getResources().getColor(R.color.red_menu));
            tv_status.setBackgroundResource(R.drawable.shape_my_product_status_red_bg);
            tv_up_down.setText("下架");
            tv_up_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeLayout.close();
                    if (bean.isIsInTrade()){
                        ActivityNavigator.showToast(activity.activity, "您的商品正在交易中不可操作");
                    }else{
                        ActivityNavigator.showToast(activity.activity, "正在审核中的商品不能进行操作");
                    }
                }
            });
            tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeLayout.close();
                    if (bean.isIsInTrade()){
                        ActivityNavigator.showToast(activity.activity, "您的商品正在交易中不可操作");
                    }else{
                        ActivityNavigator.showToast(activity.activity, "正在审核中的商品不能进行操作");
                    }

                }
            });
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeLayout.close();
                    if (bean.isIsInTrade()){
                        ActivityNavigator.showToast(activity.activity, "您的商品正在交易中不可操作");
                    }else{
                        ActivityNavigator.showToast(activity.activity, "正在审核中的商品不能进行操作");
                    }

                }
            });
        }else if (Integer.valueOf(bean.getSatus())==(7)) {//7-下架审核
            tv_status.setText("下架审核中");
            tv_status.setTextColor(activity.getResources().getColor(R.color.yellow_menu));
            tv_status.setBackgroundResource(R.drawable.shape_my_product_status_yellow_bg);
            tv_up_down.setText("上架");
            tv_up_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeLayout.close();
                    if (bean.isIsInTrade()){
                        ActivityNavigator.showToast(activity.activity, "您的商品正在交易中不可操作");
                    }else{
                        ActivityNavigator.showToast(activity.activity, "正在审核中的商品不能进行操作");
                    }

                }
            });
            tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeLayout.close();
                    // Unlike the other blocked actions, this edit handler skips the in-trade check
                    // and shows the review toast even for a product in a trade.
                    ActivityNavigator.showToast(activity.activity, "正在审核中的商品不能进行操作");
                }
            });
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeLayout.close();
                    if (bean.isIsInTrade()){
                        ActivityNavigator.showToast(activity.activity, "您的商品正在交易中不可操作");
                    }else{
                        ActivityNavigator.showToast(activity.activity, "正在审核中的商品不能进行操作");
                    }

                }
            });
        }else if (Integer.valueOf(bean.getSatus())==(8)) {//8-删除审核
            // This branch has the same handlers as status 6 and the yellow styling of status 7.
            tv_status.setText("删除审核中");
            tv_status.setTextColor(activity.getResources().getColor(R.color.yellow_menu));
            tv_status.setBackgroundResource(R.drawable.shape_my_product_status_yellow_bg);
            tv_up_down.setText("上架");
            tv_up_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeLayout.close();
                    if (bean.isIsInTrade()){
                        ActivityNavigator.showToast(activity.activity, "您的商品正在交易中不可操作");
                    }else{
                        ActivityNavigator.showToast(activity.activity, "正在审核中的商品不能进行操作");
                    }

                }
            });
            tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeLayout.close();
                    if (bean.isIsInTrade()){
                        ActivityNavigator.showToast(activity.activity, "您的商品正在交易中不可操作");
                    }else{
                        ActivityNavigator.showToast(activity.activity, "正在审核中的商品不能进行操作");
                    }

                }
            });
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeLayout.close();
                    if (bean.isIsInTrade()){
                        ActivityNavigator.showToast(activity.activity, "您的商品正在交易中不可操作");
                    }else{
                        ActivityNavigator.showToast(activity.activity, "正在审核中的商品不能进行操作");
                    }

                }
            });
        } else {
            tv_status.setText("");
            tv_up_down.setOnClickListener(null);
            tv_edit.setOnClickListener(null);
            tv_delete.setOnClickListener(null);
        }
        // This listener is set in every branch, including unknown statuses, so a tap on the row
        // body always opens the detail screen with the product id under "ProductId".
        ll_parent.setOnClickListener(new View.OnClickListener() {//点击跳转商品详情
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("ProductId", bean.getId());
                ActivityNavigator.startActivity(activity.activity, ProductInfoActivity.class, bundle);
            }
        });
    }

    @Override
    public int getCount() {
        // Reads the live list size, so after productList changes the adapter must be notified for
        // the positions passed to fillValues to stay valid.
        return activity.productList.size();
    }

    @Override
    public Object getItem(int i) {
        return activity.productList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return i;
    }
}

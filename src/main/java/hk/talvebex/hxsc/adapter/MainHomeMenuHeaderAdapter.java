/*
 * Feeds the home header menu with one tile per CategoryMenuBean plus a final "更多" tile, all using
 * the same recycled item layout. Category tiles show a name, an icon and a product-count badge,
 * and open ProductTypeListActivity with their bean. The last tile opens CategoryActivity. setMenus
 * replaces the list and triggers a redraw, and getCount and getView both rely on the extra
 * position sitting right after the list.
 */
package hk.talvebex.hxsc.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.CategoryMenuBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.DensityUtil;
import hk.talvebex.hxsc.ui.activity.CategoryActivity;
import hk.talvebex.hxsc.ui.activity.ProductTypeListActivity;

import java.util.ArrayList;

public final class MainHomeMenuHeaderAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Read on every getCount and getView call, so it must not be null; changing it through
     * setMenus also refreshes the view.
     */
    public ArrayList<CategoryMenuBean> categories;
    Activity context;

    public MainHomeMenuHeaderAdapter(Activity activity, ArrayList<CategoryMenuBean> categories) {
        this.context = activity;
        this.categories = categories;
    }

    /**
     * Takes the caller's list reference and redraws, so the extra tile moves to the new list's
     * end.
     */
    public final void setMenus(ArrayList<CategoryMenuBean> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra slot for the more tile: with 7 categories the count is 8 and position 7 is
        // that tile. An empty list still yields one tile.
        return categories.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent; the holder is kept in the tag so recycled tiles skip the
            // view lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_header_menu, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The index equal to the list size is the extra tile. Its badge is hidden and its icon is
        // set from a resource, replacing whatever a recycled view showed.
        if (position == categories.size()) {
            holder.tvMenuName.setText("更多");
            holder.tvMsg.setVisibility(View.GONE);
            holder.ivIcon.setImageResource(R.mipmap.home_category_more_icon_new);
            holder.fl_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.startActivity(context, CategoryActivity.class);
                }
            });
        } else {
            final CategoryMenuBean bean = categories.get(position);
            holder.tvMenuName.setText(bean.getName());
            // Null and zero both hide the badge; any other value must parse as an integer or
            // Integer.valueOf throws.
            if (bean.getProductCount() == null) {
                holder.tvMsg.setVisibility(View.GONE);
            } else {
                if (Integer.valueOf(bean.getProductCount()) == 0) {
                    holder.tvMsg.setVisibility(View.GONE);
                } else {
                    holder.tvMsg.setVisibility(View.VISIBLE);
                    holder.tvMsg.setText(bean.getProductCount());
                    // Two or more digits, such as "12", take the 32 by 23 dp badge; one digit,
                    // such as "3", takes the 24 by 24 dp one. The cast needs tvMsg's parent to be
                    // a FrameLayout.
                    if (Integer.valueOf(bean.getProductCount()) > 9) {
                        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) holder.tvMsg.getLayoutParams();
                        linearParams.height = DensityUtil.dip2px(context, 23.0F);
                        linearParams.width = DensityUtil.dip2px(context, 32.0F);
                        holder.tvMsg.setLayoutParams(linearParams);
                        holder.tvMsg.setBackgroundResource(R.mipmap.msg_count_twe_bg_new);
                    } else {
                        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) holder.tvMsg.getLayoutParams();
                        linearParams.height = DensityUtil.dip2px(context, 24.0F);
                        linearParams.width = DensityUtil.dip2px(context, 24.0F);
                        holder.tvMsg.setLayoutParams(linearParams);
                        holder.tvMsg.setBackgroundResource(R.mipmap.msg_count_one_bg_new);
                    }
                }
            }
            MainApp.getInstance().loadImageWithPlaceholder(bean.getImage(), holder.ivIcon, R.mipmap.category_default_pic);
            // Each bind replaces the listener, so recycled tiles open the category now shown,
            // passed under the key "Category".
            holder.fl_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Category", bean);
                    ActivityNavigator.startActivity(context, ProductTypeListActivity.class, bundle);
                }
            });
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Holds the ButterKnife-bound views of one tile so they are found once per inflated view.
     */
    static class ViewHolder {
        @Bind(R.id.iv_icon)
        ImageView ivIcon;
        @Bind(R.id.tv_menu_name)
        TextView tvMenuName;
        @Bind(R.id.ll_menu_main)
        LinearLayout llMenuMain;
        @Bind(R.id.tv_msg)
        TextView tvMsg;
        @Bind(R.id.fl_parent)
        FrameLayout fl_parent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

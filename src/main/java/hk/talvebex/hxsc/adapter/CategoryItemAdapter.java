/*
 * Feeds a list or grid with one row per CategoryMenuBean, reusing row views through a ViewHolder
 * stored in each view's tag. getView fills in the name and icon and shows a product-count badge
 * sized by its number of digits. It also sets a click handler that opens ProductTypeListActivity
 * with the row's bean. setCategories swaps the whole list and asks the attached view to redraw.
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
import hk.talvebex.hxsc.ui.activity.ProductTypeListActivity;

import java.util.ArrayList;

public final class CategoryItemAdapter extends BaseAdapter {

    /**
     * Read on every getCount and getView call, so it must not be null; replace it through
     * setCategories so the view is told to refresh.
     */
    private ArrayList<CategoryMenuBean> categories;
    Activity context;

    public CategoryItemAdapter(Activity activity, ArrayList<CategoryMenuBean> categories) {
        this.context = activity;
        this.categories = categories;
    }

    /**
     * Takes the caller's list reference as the new data source; notifyDataSetChanged makes the
     * attached view rebuild its rows from it.
     */
    public void setCategories(ArrayList<CategoryMenuBean> categories) {
        this.categories = categories;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories.size();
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
            // Inflated without a parent, so the layout's root layout parameters from XML are not
            // applied. The holder is stored as the tag so recycled views skip the view lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_header_menu, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CategoryMenuBean bean = categories.get(position);
        // Each branch sets the badge visibility explicitly, because a recycled view may still show
        // the badge of the row it held before. The count is a string parsed with Integer.valueOf,
        // so a non-numeric value throws.
        if (bean.getProductCount() == null) {
            holder.tvMsg.setVisibility(View.GONE);
        } else {
            if (Integer.valueOf(bean.getProductCount()) == 0) {
                holder.tvMsg.setVisibility(View.GONE);
            } else {
                holder.tvMsg.setVisibility(View.VISIBLE);
                holder.tvMsg.setText(bean.getProductCount());
                // Counts above 9 have at least two digits and get the wider 32 by 23 dp badge:
                // "15" takes this branch, while "7" gets the square 24 by 24 dp one. The cast
                // needs tvMsg to sit directly in a FrameLayout.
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
        holder.tvMenuName.setText(bean.getName());
        MainApp.getInstance().loadImageWithPlaceholder(bean.getImage(), holder.ivIcon, R.mipmap.category_default_pic);
        // A new listener is set on each bind so the captured bean matches the row now shown, not
        // the one a recycled view held earlier.
        holder.fl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("Category", bean);
                ActivityNavigator.startActivity(context, ProductTypeListActivity.class, bundle);
            }
        });
        return convertView;
    }

    /**
     * Holds the views ButterKnife finds in one inflated row, so they are looked up only once per
     * view.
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

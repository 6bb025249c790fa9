/*
 * Feeds a list with one row per HomeNewsBean, reusing inflated rows through a ViewHolder stored in
 * the view's tag. getView writes the title, category and release time and loads the row image. It
 * also binds a click that opens NewsDetailAcitity with that bean. setNews replaces the data and
 * triggers a redraw.
 */
package hk.talvebex.hxsc.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.HomeNewsBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.ui.activity.NewsDetailAcitity;

import java.util.ArrayList;

public final class MainHomeListAdapter extends BaseAdapter {

    /**
     * Must not be null, since getCount and getView read it directly; change it through setNews so
     * the view refreshes.
     */
    private ArrayList<HomeNewsBean> news;
    Activity context;

    public MainHomeListAdapter(Activity activity, ArrayList<HomeNewsBean> news) {
        this.context = activity;
        this.news = news;
    }

    /**
     * Swaps in the caller's list reference; notifyDataSetChanged makes the attached view rebuild
     * its rows from the new data.
     */
    public void setNews(ArrayList<HomeNewsBean> news) {
        this.news = news;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return news.size();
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
            // Inflated without a parent, so root layout parameters from XML are not applied; the
            // holder goes into the tag so reused views skip the lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_news, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is overwritten on each bind, so a recycled row carries nothing over from its
        // earlier item.
        final HomeNewsBean bean = news.get(position);

        holder.tvTitle.setText(bean.getTitle());
        holder.tvSubTitle.setText(bean.getCategory());
        holder.tv_sub_title_time.setText(bean.getReleaseTime());
        MainApp.getInstance().loadImageWithPlaceholder(bean.getImagePath(), holder.ivDesc, R.drawable.default_image);

        // Rebound each time so the captured bean is the one this row now shows; it is passed under
        // the key "news".
        holder.llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("news", bean);
                ActivityNavigator.startActivity(context, NewsDetailAcitity.class, bundle);
            }
        });
        return convertView;
    }

    /**
     * Caches the views ButterKnife binds in one news row, so each lookup happens once per inflated
     * view.
     */
    static class ViewHolder {

        @Bind(R.id.iv_desc)
        ImageView ivDesc;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_sub_title)
        TextView tvSubTitle;
        @Bind(R.id.tv_sub_title_time)
        TextView tv_sub_title_time;
        @Bind(R.id.ll_parent)
        LinearLayout llParent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

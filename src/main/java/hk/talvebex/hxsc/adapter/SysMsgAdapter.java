/*
 * Shows system messages as rows with a date and a description. Pressing a description turns its
 * background gray until the finger lifts or the gesture is cancelled. A click opens a screen
 * chosen by the message's noticeType. Every bind also reports the row to an optional
 * OnItemActionListener, so the owner can act on each row as it appears.
 */
package hk.talvebex.hxsc.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.HomeNewsBean;
import hk.talvebex.hxsc.bean.SysMsgBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.PriceFormatter;
import hk.talvebex.hxsc.ui.activity.MyProductListActivity;
import hk.talvebex.hxsc.ui.activity.MyTradeDetailActivity;
import hk.talvebex.hxsc.ui.activity.NewsDetailAcitity;

public final class SysMsgAdapter
        extends BaseListAdapter<SysMsgBean> {

    Activity activity;
    /**
     * Optional; assign it before rows are bound, since it is only called from onBindViewHolder.
     */
    public OnItemActionListener listener;

    public SysMsgAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_sys_msg, parent, false);
        return new SysMsgViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final SysMsgViewHolder holder = (SysMsgViewHolder)viewHolder;
        final SysMsgBean item = getItem(position);

        holder.datetimeText.setText(PriceFormatter.formatDate(item.getCreatetime()));
        holder.contentText.setText(item.getDescription());
        // A new touch listener and a new click listener are set at each bind, so a recycled row
        // always acts on the message it now shows. Returning false lets the touch go on to the
        // click listener.
        holder.contentText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    v.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_round_8_rect_gray));
                }else if(event.getAction()==MotionEvent.ACTION_CANCEL){
                    // Both CANCEL and UP restore white, so the row does not stay gray when a press
                    // is dragged off or let go.
                    v.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_round_8_rect_white));
                }else if(event.getAction()==MotionEvent.ACTION_UP){
                    v.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_round_8_rect_white));
                }
                return false;
            }
        });

        // Compares noticeType with equals against the fixed strings, so the spelling "Bussiness"
        // must match exactly what the data sends. A trade message passes its objId as tradeId. A
        // product message opens the list with no extras. A System message does nothing.
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //0. noticeType Bussiness
                //1. noticeType Product
                //2. noticeType News
                //3. noticeType System
                if (item.getNoticeType().equals("Bussiness")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tradeId",item.getObjId());
                    ActivityNavigator.startActivity(activity,MyTradeDetailActivity.class,bundle);
                }else if (item.getNoticeType().equals("Product")) {
                    ActivityNavigator.startActivity(activity,MyProductListActivity.class);
                }else if (item.getNoticeType().equals("News")) {
                    // A news message with no url opens nothing. Otherwise its title, url and image
                    // path are copied into a HomeNewsBean, because that is what the news screen
                    // reads from the "news" extra.
                    if (!TextUtils.isEmpty(item.getUrl())){
                        Bundle bundle = new Bundle();
                        HomeNewsBean homeNewsBean = new HomeNewsBean();
                        homeNewsBean.setTitle(item.getTitle());
                        homeNewsBean.setUrl(item.getUrl());
                        homeNewsBean.setImagePath(item.getImagePath());
                        bundle.putSerializable("news",homeNewsBean);
                        ActivityNavigator.startActivity(activity,NewsDetailAcitity.class,bundle);
                    }
                }else if (item.getNoticeType().equals("System")) {
                }
            }
        });

        // This runs on every bind, not on a click. It gets the description view and the position
        // each time a row is shown or recycled.
        if (listener != null){
            listener.onItemAction(holder.contentText,position);
        }
    }
}

/*
 * Shows each contract page as an image loaded from its URL string, with a spinner over it while it
 * loads. Rows are inflated from layout_contract_page and filled by onBindViewHolder. That method
 * cancels any earlier load on a reused image view, starts a bitmap request through Glide and hides
 * the spinner in the target's ready and cleared callbacks.
 */
package hk.talvebex.hxsc.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import hk.talvebex.hxsc.R;

/**
 * 合同页面适配器
 */
public final class ContractPageAdapter extends BaseListAdapter<String> {

    private Activity activity;

    public ContractPageAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_contract_page, parent, false);
        return new ContractPageHolder(this, view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final ContractPageHolder holder = (ContractPageHolder) viewHolder;
        final String imageUrl = getItem(position);
        // A reused row's earlier load is cancelled first, so it can't land on this page. The spinner
        // is shown on every bind because that row may have it hidden; both callbacks hide it again.
        Glide.clear(holder.image);
        holder.progressBar.setVisibility(View.VISIBLE);
        // The request goes through the application context, so it is bound to the application
        // lifecycle rather than to this activity's.
        Glide.with(activity.getApplicationContext())
                .load(new com.bumptech.glide.load.model.GlideUrl(imageUrl))
                .asBitmap()
                .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(holder.image) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                        holder.image.setImageBitmap(bitmap);
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public int getCount() {
        // Unlike the base class, this reads items.size() directly, so items must stay non-null
        // here.
        return items.size();
    }
}

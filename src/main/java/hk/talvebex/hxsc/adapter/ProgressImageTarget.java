/*
 * Glide image target that, when a drawable arrives, shows it in the ImageView and then hides the
 * progress bar of the given ContractPageHolder.
 */
package hk.talvebex.hxsc.adapter;

import android.view.View;
import android.widget.ImageView;

/**
 * 图片加载完成后隐藏进度条
 */
final class ProgressImageTarget extends com.bumptech.glide.request.target.GlideDrawableImageViewTarget {
    final ContractPageAdapter owner;
    final ContractPageHolder holder;

    ProgressImageTarget(ContractPageAdapter owner, ImageView view, ContractPageHolder holder) {
        super(view);
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> animation) {
        // Glide's own display runs first, so the bar disappears only after the image is set.
        super.onResourceReady(resource, animation);
        holder.progressBar.setVisibility(View.GONE);
    }
}

package hk.talvebex.hxsc.adapter;

import android.view.View;
import android.widget.ImageView;

/**
 * 图片加载完成后隐藏进度条
 */
final class ProgressImageTarget extends com.a.a.h.b.d {
    final ImageAdapter owner;
    final ImageHolder holder;

    ProgressImageTarget(ImageAdapter owner, ImageView view, ImageHolder holder) {
        super(view);
        this.owner = owner;
        this.holder = holder;
    }

    /**
     * Lets the superclass handle the result first, then hides this holder's progress bar.
     */
    @Override
    public final void a(com.a.a.d.d.b.b resource, com.a.a.h.a.d animation) {
        super.a(resource, animation);
        holder.progressBar.setVisibility(View.GONE);
    }
}

package hk.talvebex.hxsc.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.cy;
import android.view.View;

public final class RightSpacingDecoration extends cy {

    private int spacing;

    public RightSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void a(Rect outRect, View view, RecyclerView parent)
    {
        // The gap goes on the right only, so it falls between an item and the next one. The item
        // matched below gets no gap.
        outRect.right = spacing;

        if (RecyclerView.c(view) == parent.getLayoutManager().r() - 1) {
            outRect.right = 0;
        }
    }
}

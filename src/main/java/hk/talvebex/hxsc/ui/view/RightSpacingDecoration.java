/*
 * Item decoration that puts a fixed gap to the right of every list item except the last, so no
 * extra space follows the final item.
 */
package hk.talvebex.hxsc.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class RightSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public RightSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        outRect.right = spacing;

        // The last item is found by comparing its adapter position with the layout manager's item
        // count minus one.
        if (parent.getChildAdapterPosition(view) == parent.getLayoutManager().getItemCount() - 1) {
            outRect.right = 0;
        }
    }
}

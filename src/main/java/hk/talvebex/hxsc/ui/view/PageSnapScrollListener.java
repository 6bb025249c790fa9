/*
 * Snaps a horizontal RecyclerView to a whole item after the user drags it. Drags are tracked
 * through the scroll-state callbacks, and all horizontal movement is added up in onScrolled. When
 * scrolling stops after a drag, the position of that running total within one page decides whether
 * to settle on the first visible item or the first fully visible one.
 */
package hk.talvebex.hxsc.ui.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public final class PageSnapScrollListener extends RecyclerView.OnScrollListener {
    private LinearLayoutManager layoutManager;
    private int itemWidth;
    private int spacing;

    /**
     * Set only when a drag starts, so flings or code-driven scrolls that never enter the dragging
     * state do not trigger a snap.
     */
    private boolean userScrolling;
    /**
     * Running sum of every horizontal scroll since this listener was created; it is never reset,
     * so it gives the offset within a page only while scrolling starts from position zero.
     */
    private int totalDx;

    public PageSnapScrollListener(LinearLayoutManager layoutManager, int itemWidth, int spacing) {
        this.layoutManager = layoutManager;
        this.itemWidth = itemWidth;
        this.spacing = spacing;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                try {
                    if (userScrolling) {
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                        int centerPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                        // One page is an item plus the gap after it. For example, itemWidth 300
                        // and spacing 20 give a page of 320; a totalDx of 500 leaves 180 inside
                        // the page, and 180/320 is 0.5625, so the view snaps to the first fully
                        // visible item.
                        int pageWidth = itemWidth + spacing;
                        if ((float) totalDx % pageWidth / pageWidth > 0.5) {
                            // More than half a page has been passed, so it moves forward to the
                            // first fully visible item. Otherwise the else branch below goes back
                            // to the partly visible first item.
                            recyclerView.smoothScrollToPosition(centerPosition);
                        } else {
                            recyclerView.smoothScrollToPosition(firstVisibleItemPosition);
                        }
                    }
                    // Cleared on idle so that the snap's own smooth scroll, when it ends in idle,
                    // does not snap again.
                    userScrolling = false;
                } catch (Exception e) {
                    // Any error during the snap is only printed, so the list simply stays where it
                    // stopped.
                    e.printStackTrace();
                }
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                userScrolling = true;
                break;
        }
    }


    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        totalDx += dx;
    }
}

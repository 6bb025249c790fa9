/*
 * A smooth scroller for the custom layout manager that always snaps the target to the start edge.
 * Its duration grows with distance, measured in tab widths, and is kept between 100 and 500 ms.
 */
package hk.talvebex.hxsc.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;

final class ScaledSmoothScroller extends LinearSmoothScroller {

    /**
     * Distance in pixels that counts as one unit when scaling the duration.
     */
    private final float baseDistance;
    private final float timePerUnit;
    final CustomLinearLayoutManager layoutManager;

    public ScaledSmoothScroller(CustomLinearLayoutManager layoutManager, Context context, int tabWidth) {
        super(context);
        this.layoutManager = layoutManager;

        baseDistance = tabWidth;

        // Milliseconds per pixel from the stock LinearSmoothScroller speed for this display.
        float timePerPixel = calculateSpeedPerPixel(context.getResources().getDisplayMetrics());

        // Time to scroll one tab width at the stock speed, truncated to a whole number; tabs 500
        // px or wider use a flat 1000 instead.
        timePerUnit = tabWidth < 500 ? (int) (timePerPixel * Math.abs(tabWidth)) : 1000;
    }

    @Override
    public final PointF computeScrollVectorForPosition(int targetPosition)
    {
        // The direction toward the target comes from the custom layout manager this scroller was
        // built with.
        return layoutManager.computeScrollVectorForPosition(targetPosition);
    }

    // snap to start
    @Override
    protected final int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }

    // scroll duration, kept between 100 and 500
    @Override
    protected final int calculateTimeForScrolling(int dx)
    {
        // Duration is the distance in tab widths times the time per width. For example, with
        // baseDistance 200 and timePerUnit 150, dx 400 gives 300 ms, while dx 50 gives 37 and is
        // raised to 100.
        int time = (int) (dx / baseDistance * timePerUnit);

        if (time < 100) {
            time = 100;
        }

        return time > 500 ? 500 : time;
    }
}

package hk.talvebex.hxsc.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.ca;

final class ScaledSmoothScroller extends ca {

    private final float baseDistance;
    private final float timePerUnit;
    final CustomLinearLayoutManager layoutManager;

    public ScaledSmoothScroller(CustomLinearLayoutManager mCustomLinearLayoutManager, Context context, int tabWidth) {
        super(context);
        this.layoutManager = mCustomLinearLayoutManager;

        baseDistance = tabWidth;

        float timePerPixel = a(context.getResources().getDisplayMetrics());

        // Tabs narrower than 500 scale the per-pixel time by the width, truncated to int; wider
        // tabs use a flat 1000.
        timePerUnit = tabWidth < 500 ? (int) (timePerPixel * Math.abs(tabWidth)) : 1000;
    }

    @Override
    public final PointF a(int targetPosition)
    {
        return layoutManager.b(targetPosition);
    }

    // snap to start
    @Override
    protected final int b() {
        return -1;
    }

    // scroll duration, kept between 100 and 500
    @Override
    protected final int b(int dx)
    {
        // Time grows with dx in units of the tab width. For example, dx 300, baseDistance 300 and
        // timePerUnit 250 give 250. A negative dx gives a negative time, which the floor raises to
        // 100.
        int time = (int) (dx / baseDistance * timePerUnit);

        if (time < 100) {
            time = 100;
        }

        return time > 500 ? 500 : time;
    }
}

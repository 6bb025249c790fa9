/*
 * A ViewPager whose swipe paging is off until setIsScrollabe(true). While off, both touch handlers
 * return false, so the pager neither takes touches from its children nor pages on drags. Pages can
 * still be changed in code through the normal ViewPager methods.
 */
package hk.talvebex.hxsc.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FixedViewPager extends ViewPager {

    /**
     * Starts false, so a newly created or inflated pager ignores swipes.
     */
    private boolean scrollable = false;

    public FixedViewPager(Context context) {
        super(context);
    }

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollable)
            return false;
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollable)
            return false;
        return super.onTouchEvent(ev);
    }

    public void setIsScrollabe(final boolean scrollable){
        this.scrollable = scrollable;
    }
}

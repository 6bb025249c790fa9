/*
 * A ViewPager whose paging can be switched off with setLocked, and which swallows the
 * IllegalArgumentException that its stock touch interception can throw.
 */
package hk.talvebex.hxsc.ui.view.MyGallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyHackyViewPager extends ViewPager {

    public MyHackyViewPager(Context context) {
        super(context);
    }

    public MyHackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * While true, the pager neither intercepts nor handles touches, so swipes fall through to its
     * children.
     */
    private boolean locked = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!locked) {
            // If the stock handler throws IllegalArgumentException, the trace is printed and the
            // event is not intercepted, instead of crashing.
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When locked, this returns false at once without calling the stock handler, so no paging
        // happens.
        return !locked && super.onTouchEvent(event);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }


}

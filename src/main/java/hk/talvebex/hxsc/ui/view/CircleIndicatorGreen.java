/*
 * A horizontal row of dot views, one per page of a ViewPager, where the dot for the current page
 * uses the selected background and plays inAnimator. setViewPager builds the dots from the
 * adapter's count, registers this view as the pager's page listener, and styles the current page;
 * onPageSelected then restyles all dots on each page change. One inAnimator and one outAnimator
 * are shared by every dot and retargeted as needed. Each is ended before reuse, so an interrupted
 * dot jumps to the animation's final state.
 */
package hk.talvebex.hxsc.ui.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import hk.talvebex.hxsc.R;

public class CircleIndicatorGreen extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * indicator margin
     */
    private int indicatorMargin = -1;
    /**
     * indicator width
     */
    private int indicatorWidth = -1;
    /**
     * indicator height
     */
    private int indicatorHeight = -1;

    /**
     * animator resource id
     */
    private int animatorResId = R.animator.scale_with_alpha_new;

    /**
     * animator reverse resource id
     */
    private int animatorReverseResId = 0;
    private int indicatorBackgroundResId = R.drawable.guide_white_radius;
    private int indicatorUnselectedBackgroundResId = R.drawable.guide_gray_radius;
    private Animator inAnimator;
    private Animator outAnimator;
    private ViewPager viewPager;
    private int currentPosition = 0;

    public CircleIndicatorGreen(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CircleIndicatorGreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        // The listener is removed before it is added, so repeated calls leave it registered once.
        // The pager must already be set, or this throws.
        if (viewPager == null) {
            throw new NullPointerException("can not find Viewpager , setViewPager first");
        }
        viewPager.removeOnPageChangeListener(onPageChangeListener);
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    private int getDefaultIndicatorSize() {
        // Converts 5dp to pixels, rounded to nearest. At density 2.0 this gives 10.5 → 10 px, and
        // at density 3.0 it gives 15.5 → 15 px.
        return (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void addIndicator(int backgroundDrawableId, Animator animator) {
        // The shared animator may still be running on the previous dot. Ending it settles that dot
        // before the animator moves to the new one.
        if (animator.isRunning()) {
            animator.end();
        }

        final View indicator = new View(getContext());
        indicator.setBackgroundResource(backgroundDrawableId);
        addView(indicator, indicatorWidth, indicatorHeight);
        final LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.leftMargin = indicatorMargin;
        params.rightMargin = indicatorMargin;
        indicator.setLayoutParams(params);

        animator.setTarget(indicator);
        animator.start();
    }

    /**
     * @param context context
     * @param attrs   attrs
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);
            // Indices 0-6 are read by position and must match the attribute order in
            // R.styleable.CircleIndicator. A margin of -1 means use the default.
            indicatorWidth = typedArray.getDimensionPixelSize(0, 24);
            indicatorHeight = typedArray.getDimensionPixelSize(1, 24);
            indicatorMargin = typedArray.getDimensionPixelSize(2, -1);

            animatorResId = typedArray.getResourceId(3,
                    R.animator.scale_with_alpha_new);
            animatorReverseResId = typedArray.getResourceId(4, 0);
            indicatorBackgroundResId = typedArray.getResourceId(
                    5, R.drawable.guide_white_radius);
            indicatorUnselectedBackgroundResId = typedArray.getResourceId(
                    6, indicatorUnselectedBackgroundResId);

            typedArray.recycle();
        }

        indicatorWidth = indicatorWidth < 0 ? getDefaultIndicatorSize() : indicatorWidth;
        indicatorHeight = indicatorHeight < 0 ? getDefaultIndicatorSize() : indicatorHeight;
        indicatorMargin = indicatorMargin < 0 ? getDefaultIndicatorSize() : indicatorMargin;

        // A resource id of 0 (for example from an attribute that resolved to nothing) falls back
        // to the built-in animator. The same rule is applied to the selected background below.
        animatorResId = animatorResId == 0 ? R.animator.scale_with_alpha_new : animatorResId;

        inAnimator = AnimatorInflater.loadAnimator(context, animatorResId);
        if (animatorReverseResId == 0) {
            outAnimator = AnimatorInflater.loadAnimator(context, animatorResId);
            outAnimator.setInterpolator(new MirrorInterpolator(this));
        } else {
            outAnimator = AnimatorInflater.loadAnimator(context, animatorReverseResId);
        }

        indicatorBackgroundResId = indicatorBackgroundResId == 0 ? R.drawable.guide_white_radius
                : indicatorBackgroundResId;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageSelected(int position) {
        // The method returns without touching any dot when there is no adapter or it has no pages.
        // This includes the call from setViewPager in those cases.
        if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
            return;
        }

        if (outAnimator.isRunning()) {
            outAnimator.end();
        }
        if (inAnimator.isRunning()) {
            inAnimator.end();
        }

        currentPosition = position;
        // Child i is taken to be page i's dot, as built by the last setViewPager call. Example: 3
        // pages, position 1. Dot 1 gets the selected background and inAnimator. Dots 0 and 2 get
        // the unselected background, and outAnimator snaps to the end on dot 0, then plays on dot
        // 2.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {

            if (i == currentPosition) {
                final View currentIndicator = getChildAt(i);
                currentIndicator.setBackgroundResource(indicatorBackgroundResId);
                inAnimator.setTarget(currentIndicator);
                inAnimator.start();
            } else {
                final View lastIndicator = getChildAt(i);
                lastIndicator.setBackgroundResource(indicatorUnselectedBackgroundResId);
                // Ended first, like in addIndicator, so the previous dot is left at its end state.
                if (outAnimator.isRunning()) {
                    outAnimator.end();
                }
                outAnimator.setTarget(lastIndicator);
                outAnimator.start();
            }
        }
    }

    /**
     * set ViewPager
     *
     * @param viewPager ViewPager
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.currentPosition = this.viewPager.getCurrentItem();
        // Calling this again rebuilds every dot from the adapter's current count. The call to
        // onPageSelected(currentPosition) below then restyles them for the actual current page.
        removeAllViews();

        if (viewPager.getAdapter() != null) {
            final int count = viewPager.getAdapter().getCount();
            if (count > 0) {
                // Dot 0 is built as selected regardless of the pager's current item. The
                // onPageSelected call at the end corrects this.
                addIndicator(indicatorBackgroundResId, inAnimator);

                for (int i = 1; i < count; i++) {
                    addIndicator(indicatorUnselectedBackgroundResId, outAnimator);
                }
            }
        }

        // Removing first keeps exactly one registration when setViewPager is called again on the
        // same pager.
        this.viewPager.removeOnPageChangeListener(this);
        this.viewPager.addOnPageChangeListener(this);

        onPageSelected(currentPosition);
    }
}

/*
 * Page-change listener tied to a GuideActivity whose three callbacks are empty, so selecting or
 * scrolling a page does nothing beyond keeping that activity reference.
 */
package hk.talvebex.hxsc.ui.activity;

import android.support.v4.view.ViewPager;

public final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;

    public GuidePageChangeListener(GuideActivity guideActivity) {
        this.activity = guideActivity;
    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}

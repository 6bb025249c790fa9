package hk.talvebex.hxsc.ui.activity;

import android.support.v4.view.cj;

/**
 * Every callback is empty, so guide page changes trigger nothing here.
 */
public final class GuidePageChangeListener implements cj {
    final GuideActivity activity;

    public GuidePageChangeListener(GuideActivity guideActivity) {
        this.activity = guideActivity;
    }

    @Override
    public final void a(int value) {
    }

    @Override
    public final void a(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void b(int value) {
    }
}

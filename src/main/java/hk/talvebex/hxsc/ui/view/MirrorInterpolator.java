/*
 * An interpolator that plays an animation in reverse: input 0 gives 1, input 0.25 gives 0.75, and
 * input 1 gives 0.
 */
package hk.talvebex.hxsc.ui.view;

import android.view.animation.Interpolator;

final class MirrorInterpolator implements Interpolator {

    final CircleIndicatorGreen indicator;

    MirrorInterpolator(CircleIndicatorGreen indicator) {
        this.indicator = indicator;
    }

    public final float getInterpolation(float input) {
        return Math.abs(1.0F - input);
    }
}

package hk.talvebex.hxsc.cache;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels, as DensityUtil2.dip2px does.
 */
public final class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return DensityUtil2.dip2px(context, dp);
    }
}

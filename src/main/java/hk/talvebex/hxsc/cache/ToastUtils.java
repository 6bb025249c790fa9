package hk.talvebex.hxsc.cache;

import android.content.Context;

/**
 * Toasts for screens outside the base activities.
 */
public final class ToastUtils {

    /**
     * Shows text as a short toast, as ActivityNavigator.trackEvent does.
     */
    public static void trackEvent(Context context, String text) {
        ActivityNavigator.trackEvent(context, text);
    }
}

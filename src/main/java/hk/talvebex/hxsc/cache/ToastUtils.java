package hk.talvebex.hxsc.cache;

import android.content.Context;

/**
 * Toasts for screens outside the base activities.
 */
public final class ToastUtils {

    /**
     * Shows text as a short toast, as ActivityNavigator.showToast does.
     */
    public static void showToast(Context context, String text) {
        ActivityNavigator.showToast(context, text);
    }
}

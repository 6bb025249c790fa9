package hk.talvebex.hxsc.cache;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts for screens outside the base activities.
 */
public final class ToastUtils {

    /**
     * Shows text as a short toast.
     */
    public static void trackEvent(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

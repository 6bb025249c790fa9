package hk.talvebex.hxsc.cache;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts on the application context, so they outlive the screen that shows them.
 */
public final class ToastUtil {
    private final Context context;

    public ToastUtil(Context context) {
        this.context = context;
    }

    public final void showToast(int resId) {
        showToast(context.getString(resId));
    }

    /**
     * An empty text shows nothing.
     */
    public final void showToast(String text) {
        if (TextUtils.isEmpty(text)) return;
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

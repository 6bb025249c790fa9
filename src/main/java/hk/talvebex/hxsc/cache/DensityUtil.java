package hk.talvebex.hxsc.cache;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * Pixel sizes and checks on input fields.
 */
public final class DensityUtil {

    /**
     * Converts density-independent pixels to pixels, as dip2px does.
     */
    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * True when any field holds nothing but blanks.
     */
    public static boolean isAnyEmpty(EditText... fields) {
        for (EditText field : fields) {
            if (TextUtils.isEmpty(field.getText().toString().trim())) {
                return true;
            }
        }
        return false;
    }
}

package hk.talvebex.hxsc.share.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmaps for share messages.
 */
public final class BitmapUtil {

    /**
     * The bitmap as JPEG bytes, e.g. for a WeChat thumbnail (which must stay under 32 KB).
     */
    public static byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}

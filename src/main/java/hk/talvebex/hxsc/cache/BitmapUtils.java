package hk.talvebex.hxsc.cache;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Picture files: compressed copies for upload, gallery registration and lean decoding.
 */
public final class BitmapUtils {
    /**
     * Longest side of a compressed copy, in pixels.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * Writes a JPEG copy of the picture at path, scaled down to at most 1280 pixels a side, into
     * the cache folder and returns its path. A file that does not decode is returned as it is.
     */
    public static String compressToCache(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File target = new File(FileUtils.getCacheDir(), UUID.randomUUID().toString() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        } finally {
            bitmap.recycle();
        }
        return target.getAbsolutePath();
    }

    /**
     * Asks the media scanner to add the file to the gallery and returns its URI.
     */
    public static Uri getImageUri(Context context, File file) {
        Uri uri = Uri.fromFile(file);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        return uri;
    }

    /**
     * Decodes a bitmap resource at 2 bytes a pixel (RGB_565), for large full-screen pictures.
     */
    public static Drawable loadDrawable(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return new BitmapDrawable(context.getResources(),
                BitmapFactory.decodeResource(context.getResources(), resId, options));
    }
}

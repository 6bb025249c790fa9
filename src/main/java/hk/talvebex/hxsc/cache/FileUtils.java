package hk.talvebex.hxsc.cache;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage, each created when asked for.
 */
public final class FileUtils {

    /**
     * Downloaded APKs and contracts.
     */
    public static String getDownloadDir() {
        return dir("download");
    }

    /**
     * Compressed copies and thumbnails; the user can clear it from the settings.
     */
    public static String getCacheDir() {
        return dir("cache");
    }

    /**
     * Pictures the user saves.
     */
    public static String getPictureDir() {
        return dir("picture");
    }

    /**
     * Deletes a file, or a folder with everything in it; a null path (an image that has no local
     * copy) deletes nothing.
     */
    public static void deleteFile(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static String dir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "hxsc/" + name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}

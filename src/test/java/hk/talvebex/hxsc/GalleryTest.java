/*
 * Exercises the photo picker end to end against a fake media store. photos writes real PNG files
 * under the app's external files directory and keeps them in Media's shared static list, which
 * Media serves to every query as one row per file, with the file's folder as its bucket. The test
 * launches the picker from a bare host activity and waits for its grid through picker. It taps
 * tiles through tap, switches folders through the title's popup, and hands the review screen's
 * result back to the picker, whose own result then holds the picked paths.
 */
package hk.talvebex.hxsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import hk.talvebex.hxsc.cache.ImageLoader;
import hk.talvebex.hxsc.ui.view.MyGallery.GalleryConfigBuilder;
import hk.talvebex.hxsc.ui.view.MyGallery.GalleryLauncher;
import hk.talvebex.hxsc.ui.view.MyGallery.GalleryMode;
import hk.talvebex.hxsc.ui.view.MyGallery.MyPhotoReviewActivity;
import hk.talvebex.hxsc.ui.view.MyGallery.MyPhotoSelectActivity;
import hk.talvebex.hxsc.ui.view.MyGallery.model.GalleryImage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class GalleryTest extends AppTest {

    /** Stands in for the device's media store: the files of {@link #photos}, a bucket per folder. */
    public static class Media extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric builds and the photos helper share one
         * list; a file's position in it sets its row order and its id.
         */
        static final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Uri, selection, arguments and sort order are all ignored, so every query gets every
            // file in list order; the row builder fills only the columns the caller asked for.
            MatrixCursor c = new MatrixCursor(columns);
            for (File f : files) {
                // Ids start at 1. The bucket id is the hash of the parent path, so files in one
                // folder share a bucket: "Camera/a.png" and "Camera/b.png" both land in bucket
                // "Camera".
                c.newRow().add(MediaStore.Images.Media._ID, files.indexOf(f) + 1).add(MediaStore.Images.Media.DATA, f.getPath())
                        .add(MediaStore.Images.Media.BUCKET_ID, f.getParent().hashCode())
                        .add(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, f.getParentFile().getName());
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Puts pictures at these paths ("Camera/a.png") in the device's gallery (mounted storage), in this order. */
    public static List<File> photos(String... names) throws Exception {
        // Clearing first makes each call replace the whole gallery instead of adding to files from
        // an earlier call.
        Media.files.clear();
        for (String name : names) {
            File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
            // The folder in the name must exist before the file is written, and it becomes the
            // file's bucket.
            f.getParentFile().mkdirs();
            // Each file holds a real 40x30 PNG, also the one named ".gif", so only its name sets
            // it apart.
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(name.length() * 40, 90, 160));
            try (FileOutputStream out = new FileOutputStream(f)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Media.files.add(f);
        }
        // Registers Media under the "media" authority, the one MediaStore content Uris use, so the
        // picker's queries reach it; external storage is also reported mounted.
        Robolectric.buildContentProvider(Media.class).create("media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return Media.files;
    }

    /** Runs until the opened picker shows its grid, which loads the folders on another thread. */
    public static MyPhotoSelectActivity picker(int tiles) {
        MyPhotoSelectActivity select = next(MyPhotoSelectActivity.class);
        GridView grid = select.findViewById(R.id.gv_photo_list);
        // The count must equal tiles exactly; idling the main looper afterwards runs work posted
        // within the next 100 milliseconds before the grid is checked to be enabled.
        waitUntil(() -> grid.getAdapter().getCount() == tiles);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(grid.isEnabled());
        return select;
    }

    /** Taps the grid tile at position, as a user does. */
    public static void tap(MyPhotoSelectActivity select, int position) {
        GridView grid = select.findViewById(R.id.gv_photo_list);
        // The tile's view is built fresh from the adapter, and the position also serves as the
        // item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void multiplePicksThroughReview() throws Exception {
        List<File> files = photos("Camera/a.png", "Camera/b.png", "Camera/moving.gif", "Download/c.png");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryConfigBuilder builder = new GalleryConfigBuilder(host);
        builder.imageLoader = new ImageLoader();
        builder.showCamera = true;
        builder.mode = GalleryMode.MULTI;
        builder.maxCount = 2;
        GalleryLauncher.launch(builder.build());
        // The camera tile, then the pictures without the gif.
        MyPhotoSelectActivity select = picker(4);
        select.findViewById(R.id.ll_title).performClick();
        ListView folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_folder);
        // The popup is expected to list Download at index 2; choosing it leaves two tiles, the
        // camera tile and c.png, and index 0 then brings back all pictures.
        assertTrue(texts(folders.getAdapter().getView(2, null, folders)).contains("Download"));
        folders.performItemClick(null, 2, 2);
        assertEquals(2, ((GridView) select.findViewById(R.id.gv_photo_list)).getAdapter().getCount());
        select.findViewById(R.id.ll_title).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .<ListView>findViewById(R.id.lv_folder).performItemClick(null, 0, 0);
        // With the camera tile at 0 and a.png, b.png and c.png at 1 to 3, these taps pick a.png
        // and c.png; that reaches maxCount 2, so tapping b.png only shows the limit toast.
        tap(select, 1);
        tap(select, 3);
        assertEquals("2", ((TextView) select.findViewById(R.id.selectCount)).getText().toString());
        tap(select, 2);
        assertEquals("亲爱哒，不能再添加更多照片了~~", String.valueOf(ShadowToast.getTextOfLatestToast()));

        select.findViewById(R.id.tv_review).performClick();
        MyPhotoReviewActivity review = next(MyPhotoReviewActivity.class);
        // Toggling the check box unselects the picture under preview, here a.png, since c.png is
        // the one that comes back.
        review.findViewById(R.id.cb_preview_select).performClick();
        assertEquals("1", ((TextView) review.findViewById(R.id.tv_preview_count)).getText().toString());
        review.findViewById(R.id.tv_preview_complete).performClick();
        // Robolectric passes no results between activities by itself, so the review's result code
        // and intent are delivered to the picker against the request it started.
        shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivityForResult().intent,
                shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());

        assertTrue(select.isFinishing());
        // The picker finishes with result code 1000 and the images as a serializable list under
        // "gallery_result_list_data", holding c.png's path alone.
        assertEquals(1000, shadowOf(select).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<GalleryImage> picked = (ArrayList<GalleryImage>) shadowOf(select).getResultIntent()
                .getSerializableExtra("gallery_result_list_data");
        assertEquals(1, picked.size());
        assertEquals(files.get(3).getPath(), picked.get(0).path);
    }
}

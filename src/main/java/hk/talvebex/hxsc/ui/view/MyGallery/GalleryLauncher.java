/*
 * Checks that a gallery can start, publishes the config in a static field, and opens the
 * photo-select screen for a result.
 */
package hk.talvebex.hxsc.ui.view.MyGallery;

import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

public final class GalleryLauncher {
	/**
	 * Static hand-off shared with the opened screen and with MediaFolderLoader, which reads
	 * excludedPaths from it.
	 */
	static GalleryConfig pendingConfig;

	public static void launch(GalleryConfig config) {
		if (config != null) {
			// A missing image loader or unmounted external storage only shows a toast; a null
			// config does nothing at all.
			if (config.imageLoader == null) {
				Toast.makeText(config.activity, "相册初始化失败!", Toast.LENGTH_SHORT)
						.show();
			}else if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Toast.makeText(config.activity, "没有SD卡，暂时不支持拍照上传哟~~",
						Toast.LENGTH_SHORT).show();
			} else {
				// Must be set before the activity starts so later readers find it. Request code
				// 1002 identifies the returned result.
				pendingConfig = config;
				Intent intent = new Intent(config.activity, MyPhotoSelectActivity.class);
				config.activity.startActivityForResult(intent,
						1002);
			}
		}
	}
}

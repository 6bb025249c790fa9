/*
 * Scans external-storage images newest first and groups them into folders by bucket id. A
 * synthetic "all images" folder always comes first. Call only after GalleryLauncher has set
 * pendingConfig, because excluded paths are read from it before the query starts.
 */
package hk.talvebex.hxsc.ui.view.MyGallery;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import hk.talvebex.hxsc.ui.view.MyGallery.model.GalleryImage;
import hk.talvebex.hxsc.ui.view.MyGallery.model.PhotoFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 媒体相册加载器
 */
public final class MediaFolderLoader {
	/**
	 * 获取相册集合
	 */
	public static List<PhotoFolder> loadFolders(Context context) {
		// Returned list, filled from folders at the end.
		List<PhotoFolder> data = new ArrayList<PhotoFolder>();
		// 扫描图片
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		// Of these columns, only id, bucket id, bucket name and data are read below.
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.DATA, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.WIDTH,
				MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.ORIENTATION,
				MediaStore.Images.Media.DATA };
		ArrayList<PhotoFolder> folders = new ArrayList<PhotoFolder>();
		HashMap<Integer, PhotoFolder> rawFoldersMap = new HashMap<Integer, PhotoFolder>();
		// Pseudo folder with id 0, kept at index 0, that collects every existing image whatever
		// its bucket.
		PhotoFolder allFolder = new PhotoFolder();
		allFolder.id = 0;
		allFolder.name = "全部图片";
		allFolder.images = new ArrayList<GalleryImage>();
		folders.add(0,allFolder);
		//被排除的路径
		List<String> excPaths = GalleryLauncher.pendingConfig.excludedPaths;
		// Kept outside the try so the finally block can close whatever cursor was opened, even
		// after an exception.
		Cursor cursor = null;
		try {	
			ContentResolver mContentResolver = context.getContentResolver();
			// An empty selection matches all rows, and sorting by date taken descending puts the
			// newest photos first.
			cursor = MediaStore.Images.Media.query(mContentResolver, mImageUri,
					columns, "", null, "datetaken DESC");

			if (cursor != null) {
				int nameColumn = cursor
						.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
				int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
				// Example with rows A (bucket 5), B (bucket 7) and C (bucket 5): the result is
				// all[A,B,C], bucket5[A,C] with cover A, and bucket7[B] with cover B.
				while (cursor.moveToNext()) {
					int id = cursor.getInt(bucketIdColumn);
					String name = cursor.getString(nameColumn);

					// Column indices are looked up again for every row; the values come from the
					// same cursor each time.
					int pathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					int _idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
					int widthColumn = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
					int heightColumn = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);

					int _id = cursor.getInt(_idColumn);
					String path = cursor.getString(pathColumn);
					GalleryImage photo = new GalleryImage();
					photo.id = _id;
					photo.path = path;
					// Rows with an empty path, or whose file no longer exists on disk, are left
					// out of every folder.
					if(TextUtils.isEmpty(photo.path) || !new File(photo.path).exists()){
						continue;
					}
					// Because the order is newest first, the first kept image becomes the cover of
					// the all-images folder.
					if(allFolder.cover==null){
						allFolder.cover = photo;
					}
					// This happens before the exclusion check below, so the all-images folder also
					// lists excluded paths.
					allFolder.images.add(photo);
					// The first image seen in a bucket creates that folder, sets its cover and
					// appends it to the list. This happens even if the image is excluded later.
					PhotoFolder folder = rawFoldersMap.get(id);
					if (folder == null) {
						folder = new PhotoFolder();
						folder.images = new ArrayList<GalleryImage>();
						folder.id = id;
						folder.name = name;
						folder.cover = photo;
						rawFoldersMap.put(id, folder);
						folders.add(folder);
						 
					}
					// Excluded paths are compared as exact strings; a null list excludes nothing.
					if(excPaths==null || !excPaths.contains(photo.path))
					folder.images.add(photo);
				}
				
			}
		} catch (Exception e) {
			// 查询失败时返回已收集的相册
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// If the query throws, the folders gathered so far are still returned, and at least the
		// all-images folder is always present.
		data.addAll(folders);

		return data;
	}
}

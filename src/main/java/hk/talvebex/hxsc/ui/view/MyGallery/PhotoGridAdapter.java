/*
 * Grid adapter for the photo list of MyPhotoSelectActivity. Camera and video entries show only an
 * icon, while other entries load their image through the configured loader and show an overlay
 * when their path is in the shared selection map. GIF paths use a separate row layout through two
 * view types.
 */
package hk.talvebex.hxsc.ui.view.MyGallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.ui.view.MyGallery.model.GalleryImage;

import java.util.List;
import java.util.Map;

/**
 * 相片适配器
 */
final class PhotoGridAdapter extends BaseAdapter {
	/**
	 * Its inner activity field is the Activity handed to the image loader.
	 */
	final MyPhotoSelectActivity activity;

	private List<GalleryImage> photos;
	private Map<String, GalleryImage> selectedPhotos;
	private int screenWidth;
	private int itemSize;
	private GalleryConfig config;

	public PhotoGridAdapter(MyPhotoSelectActivity activity,
			List<GalleryImage> photos, Map<String, GalleryImage> selectedPhotos,
			int screenWidth, GalleryConfig config) {
		this.activity = activity;
		this.selectedPhotos = selectedPhotos;
		this.photos = photos;
		this.screenWidth = screenWidth;
		this.config = config;
		this.itemSize = this.screenWidth / 3;
	}

	@Override
	public final int getCount() {
		return this.photos.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.photos.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are simply positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public final int getViewTypeCount() {
		// Must match the range of getItemViewType: type 0 is the normal row and type 1 is the GIF
		// row.
		return 2;
	}

	@Override
	public final int getItemViewType(int position) {
		// A null entry gets an empty path and type 0. Only a lowercase ".gif" suffix selects type
		// 1.
		GalleryImage photo = this.photos.get(position);
		String path = "";
		if (photo != null) {
			path = photo.path;
		}
		return path.endsWith(".gif") ? 1 : 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		PhotoItemHolder viewHolder;
		int type = getItemViewType(position);

		// Views are inflated per type, and because recycling is also per type, a GIF row is never
		// reused for a normal one.
		if (convertView == null) {
			viewHolder = new PhotoItemHolder(this);
			if (type == 0) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.row_photo_item, parent, false);
			} else {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.row_gif_item, parent, false);
			}

			viewHolder.photo = (ImageView) convertView
					.findViewById(R.id.iv_photo_item);
			viewHolder.actionIcon = (ImageView) convertView
					.findViewById(R.id.iv_photo_item_action);
			viewHolder.selectBg = (ImageView) convertView
					.findViewById(R.id.iv_photo_item_select_bg);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PhotoItemHolder) convertView.getTag();
		}
		// Each row is a third of the screen width minus 8 pixels tall. For example, a width of
		// 1080 gives 1080 / 3 - 8 = 352.
		int size = this.screenWidth / 3 - 8;
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, size);
		convertView.setLayoutParams(layoutParams);
		GalleryImage photo = this.photos.get(position);
		// The camera tile hides the photo and overlay and shows only the camera icon.
		if (photo.isCamera) {

			viewHolder.selectBg.setVisibility(View.GONE);
			viewHolder.actionIcon.setVisibility(View.VISIBLE);
			viewHolder.photo.setVisibility(View.GONE);
			viewHolder.actionIcon.setImageResource(R.drawable.camera_ico_51);
		} else if (photo.isVideo) {

			viewHolder.selectBg.setVisibility(View.GONE);
			viewHolder.actionIcon.setVisibility(View.VISIBLE);
			viewHolder.photo.setVisibility(View.GONE);
			viewHolder.actionIcon.setImageResource(R.drawable.video_ico_51);
		} else {

			viewHolder.actionIcon.setVisibility(View.GONE);
			String path = "";
			if (photo != null) {
				path = photo.path;
			}

			viewHolder.photo.setVisibility(View.VISIBLE);
			this.config.imageLoader.displayImage(this.activity.activity,
					path, viewHolder.photo);

			// Selection is keyed by file path, so the overlay appears for any entry whose path is
			// in the map.
			GalleryImage selectedImage = this.selectedPhotos.get(photo.path);
			if (selectedImage != null) {
				viewHolder.selectBg.setVisibility(View.VISIBLE);
			} else {
				viewHolder.selectBg.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

}

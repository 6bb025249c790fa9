/*
 * Adapter for the folder list in a FolderPopup. It reads the popup's folders, selectedIndex,
 * activity and config directly, so it always reflects the popup's current state. Each row shows
 * the folder's cover, name and image count, plus a mark on the selected folder.
 */
package hk.talvebex.hxsc.ui.view.MyGallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.ui.view.MyGallery.model.GalleryImage;
import hk.talvebex.hxsc.ui.view.MyGallery.model.PhotoFolder;

final class FolderListAdapter extends BaseAdapter {
	
	final FolderPopup host;

	private LayoutInflater inflater;

	public FolderListAdapter(FolderPopup host, Context context) {
		this.host = host;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		// Counts come live from the popup's list, so the popup must notify this adapter after
		// changing folders.
		return host.folders.size();
	}

	@Override
	public final Object getItem(int position) {
		return host.folders.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell folders apart.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FolderViewHolder holder;
		// Inflates a row and caches its child views in a holder the first time; recycled rows
		// reuse the holder from the view tag.
		if (convertView == null) {
			holder = new FolderViewHolder(host);
			convertView = inflater.inflate(R.layout.row_folder_list, null);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.tv_logo_folder);
			holder.selectedMark = (ImageView) convertView.findViewById(R.id.iv_select_status);
			holder.folderNameView = (TextView) convertView.findViewById(R.id.tv_folder_name);
			holder.folderCountView = (TextView) convertView.findViewById(R.id.tv_pic_number);
			convertView.setTag(holder);
		} else {
			holder = (FolderViewHolder)convertView.getTag();
		}
		// Binding is skipped while the activity is finishing, so the image loader is not started
		// for a screen that is closing.
		if (!host.activity.isFinishing()) {
			PhotoFolder folder = host.folders.get(position);
			GalleryImage cover = folder.cover;
			// A folder without a cover passes an empty path to the loader and keeps the default
			// image.
			String path = "";
			if (cover != null) {
				path = cover.path;
			}
			// The placeholder is set first so a recycled row does not briefly show the previous
			// folder's cover.
			holder.thumbnail.setImageResource(R.drawable.default_image);
			if (!host.activity.isFinishing()) {
				host.config.imageLoader.displayImage(host.activity, path,
						holder.thumbnail);
			}
			holder.folderNameView.setText(folder.name);
			// The image count is converted to text; passing the bare int would make setText treat
			// it as a resource id.
			holder.folderCountView.setText(folder.images.size() + "");

			// The mark follows the popup's selectedIndex. For example, selectedIndex 2 shows the
			// mark only on row 2.
			if (position == host.selectedIndex) {
				holder.selectedMark.setVisibility(View.VISIBLE);
			} else {
				holder.selectedMark.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
}

/*
 * Per-row view cache for PhotoGridAdapter, holding the image, icon and selection overlay. It is
 * stored as the row view's tag for reuse.
 */
package hk.talvebex.hxsc.ui.view.MyGallery;

import android.widget.ImageView;

public final class PhotoItemHolder {
	final PhotoGridAdapter owner;
	ImageView photo;
	ImageView actionIcon;
	ImageView selectBg;

	public PhotoItemHolder(PhotoGridAdapter owner) {
		this.owner = owner;
	}
}

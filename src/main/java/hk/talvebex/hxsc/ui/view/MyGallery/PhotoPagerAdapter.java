/*
 * Pager adapter that shows the selected photos of MyPhotoReviewActivity as zoomable PhotoView
 * pages. The activity's list decides the page count and the path each page loads through the
 * configured loader.
 */
package hk.talvebex.hxsc.ui.view.MyGallery;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoView;

final class PhotoPagerAdapter extends PagerAdapter {
	final MyPhotoReviewActivity activity;

	PhotoPagerAdapter(MyPhotoReviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// The page count is read live from the activity's list, so the pager must be notified
		// after that list changes.
		return this.activity.selectedPhotos.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// A new PhotoView is created for every page, and its image is fit-centred by the loader.
		PhotoView photoView = new PhotoView(container.getContext());
		container.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		activity.config.imageLoader.displayImageScaled(activity,
				activity.selectedPhotos.get(position).path, photoView, ImageView.ScaleType.FIT_CENTER);
		return photoView;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the exact view returned by instantiateItem; that view is the page key.
		container.removeView((View) object);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the view itself as the page object.
		return view == object;
	}
}

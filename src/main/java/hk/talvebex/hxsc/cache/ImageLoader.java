package hk.talvebex.hxsc.cache;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import hk.talvebex.hxsc.MainApp;

/**
 * The gallery's picture loader, on Glide.
 */
public final class ImageLoader implements hk.talvebex.hxsc.ui.view.MyGallery.ImageLoader {

    /**
     * A grid cell: cropped to fill the view.
     */
    @Override
    public void displayImage(Activity activity, String url, ImageView imageView) {
        Glide.with(activity).load(url).centerCrop().into(imageView);
    }

    /**
     * A full picture, fitted into the view with the given scale type.
     */
    @Override
    public void displayImageScaled(Activity activity, String url, ImageView imageView, ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
        Glide.with(activity).load(url).dontAnimate().into(imageView);
    }

    /**
     * Frees the pictures held in memory.
     */
    @Override
    public void clearCache() {
        Glide.get(MainApp.getInstance()).clearMemory();
    }
}

// Stand-in for the PhotoView library's PhotoViewAttacher: only the tap listener type this app uses.
package uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {

    /** Told of a single tap on a PhotoView, at (x, y) in the view's coordinates. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}

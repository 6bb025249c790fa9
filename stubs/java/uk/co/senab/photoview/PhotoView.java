// Stand-in for the PhotoView library: only the members this app calls.
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms (1 to 3 times) on a pinch or a double tap, pans while zoomed, and hands a
 * single tap to its OnViewTapListener, or without one to its OnClickListener.
 */
public class PhotoView extends ImageView {
    private final GestureDetector gestures;
    private final ScaleGestureDetector pinch;
    private PhotoViewAttacher.OnViewTapListener onViewTapListener;
    private float downX;
    private float downY;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(PhotoView.this, downX, downY);
                } else {
                    performClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setScale(getScale() > 1f ? 1f : 2f);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                pan(getTranslationX() - dx, getTranslationY() - dy);
                return true;
            }
        });
        pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(getScale() * detector.getScaleFactor());
                return true;
            }
        });
    }

    /** The zoom: 1 shows the whole picture. */
    public float getScale() {
        return getScaleX();
    }

    /** Zooms about the centre, kept between 1 and 3. */
    public void setScale(float scale) {
        scale = Math.max(1f, Math.min(3f, scale));
        setScaleX(scale);
        setScaleY(scale);
        pan(getTranslationX(), getTranslationY());
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    /** Moves a zoomed picture no further than its edges; at scale 1 it stays put. */
    private void pan(float x, float y) {
        float maxX = (getScale() - 1f) * getWidth() / 2;
        float maxY = (getScale() - 1f) * getHeight() / 2;
        setTranslationX(Math.max(-maxX, Math.min(maxX, x)));
        setTranslationY(Math.max(-maxY, Math.min(maxY, y)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            // A zoomed picture keeps the drag for panning instead of a parent pager.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        }
        // The detectors read the finger in the parent's coordinates, which the zoom does not move.
        MotionEvent inParent = MotionEvent.obtain(event);
        inParent.transform(getMatrix());
        pinch.onTouchEvent(inParent);
        gestures.onTouchEvent(inParent);
        inParent.recycle();
        return true;
    }
}

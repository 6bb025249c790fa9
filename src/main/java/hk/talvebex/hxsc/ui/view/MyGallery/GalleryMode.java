package hk.talvebex.hxsc.ui.view.MyGallery;

/**
 * What the photo picker's grid offers (GalleryConfig mode, read by MyPhotoSelectActivity).
 */
public final class GalleryMode {

    /**
     * A camera tile, then the photos.
     */
    public static final int CAMERA = 1;

    /**
     * The photos only.
     */
    public static final int PHOTO_ONLY = 2;

    /**
     * A camera tile and a video tile, then the photos.
     */
    public static final int CAMERA_AND_VIDEO = 3;

    /**
     * The callers' purposes, each picking with the camera tile: product photos, a licence photo,
     * an avatar.
     */
    public static final int MULTI = CAMERA;
    public static final int PICK_IMAGE = CAMERA;
    public static final int AVATAR = CAMERA;
}

package hk.talvebex.hxsc.ui.view.MyGallery.model;

import java.io.Serializable;

/**
 * One tile of the photo picker: a photo on disk, a photo just taken, or the camera or video tile.
 */
public class GalleryImage implements Serializable {

    public int id;
    public String path;
    public boolean selected;
    public boolean isCamera;
    public boolean isVideo;
    public boolean isTaken;
}

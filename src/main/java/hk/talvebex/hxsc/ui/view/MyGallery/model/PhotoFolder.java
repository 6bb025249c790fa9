package hk.talvebex.hxsc.ui.view.MyGallery.model;

import java.util.List;

/**
 * A media bucket of the photo picker, with its first image as the cover.
 */
public class PhotoFolder {

    public int id;
    public String name;
    public GalleryImage cover;
    public List<GalleryImage> images;
}

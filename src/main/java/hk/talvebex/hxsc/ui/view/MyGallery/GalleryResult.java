package hk.talvebex.hxsc.ui.view.MyGallery;

/**
 * Marker interface with no methods, held as the result callback in the builder and config.
 */
public interface GalleryResult
{
}

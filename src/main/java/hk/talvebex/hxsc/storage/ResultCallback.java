package hk.talvebex.hxsc.storage;

/**
 * Result of an OSS upload, delivered on the main thread.
 */
public interface ResultCallback {
    /**
     * fileId is the object key ("module/NAME.ext"), fileUrl the object's address.
     */
    void onSuccess(String fileId, String fileUrl);

    void onFailure();
}

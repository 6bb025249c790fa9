package hk.talvebex.hxsc.storage.download;

/**
 * Called on the worker's thread. Sizes count from the request's startPoint.
 */
public interface DownloadListener {
    void onSuccess(String path);

    void onProgress(long currentSize, long totalSize);

    void onFailure();
}

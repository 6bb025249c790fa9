package hk.talvebex.hxsc.storage;

/**
 * Progress of an OSS download, delivered on the main thread. onStart reports the finished file and
 * onFinish a failed download, as OssFileDownloader calls them.
 */
public interface ProgressCallback {
    void onStart();

    void onProgress(long currentSize, long totalSize);

    void onFinish();
}

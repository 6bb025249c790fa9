/*
 * Receives an upload's result: remote key and URL, failure, or byte progress.
 */
package hk.talvebex.hxsc.oss.upload;

/**
 * 上传业务回调
 */
public interface UploadCallback {
    void onSuccess(String filedId, String fileRemotePath);
    void onFailure();
    void onProgress(long currentSize, long totalSize);
}

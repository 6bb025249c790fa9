/*
 * Runs one GET for a whole object or a byte range through the OSS client and streams the body into
 * a local file, reporting to a DownloadListener. get starts the request and returns at once. The
 * SDK calls back later, and the copy loop runs inside that callback, so every listener call
 * happens there. The worker keeps only the client and the DownloadFile. It reads startPoint twice:
 * once to decide whether to send a Range and once to choose between appending and overwriting.
 */
package hk.talvebex.hxsc.storage.download;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.Range;

import hk.talvebex.hxsc.storage.DownloadFile;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Fetches the byte range [startPoint, endPoint] of one object and writes it to localPath, appended
 * when startPoint is above 0.
 */
public final class DownloadWorker {
    private final OSS oss;
    private final DownloadFile file;

    public DownloadWorker(OSS oss, DownloadFile file) {
        this.oss = oss;
        this.file = file;
    }

    public void get(final DownloadListener listener) {
        // BaseDownloader takes the bucket and the object key from the remote address.
        GetObjectRequest request = new GetObjectRequest(file.bucket, file.objectKey);
        // A startPoint of 0 sends no Range, so the whole object is fetched and endPoint is
        // ignored.
        if (file.startPoint > 0) {
            request.setRange(new Range(file.startPoint, file.endPoint));
        }
        oss.asyncGetObject(request, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // For a ranged request this is the length of the range, not of the object. For
                // example, startPoint 1000 on a 5000-byte object gives 4000, the same count that
                // current reaches.
                long total = result.getContentLength();
                long current = 0;
                byte[] buffer = new byte[8192];
                // With append false the file is truncated first, so a fresh download keeps no
                // stale bytes. With startPoint 1000, the fetched bytes land after the 1000 bytes
                // already in the file.
                try (InputStream in = result.getObjectContent();
                     FileOutputStream out = new FileOutputStream(file.localPath, file.startPoint > 0)) {
                    int length;
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                        current += length;
                        // Called once per read, with current growing by that chunk's size of at
                        // most 8192 bytes.
                        listener.onProgress(current, total);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Bytes written before the error stay in the file, and the return skips
                    // onSuccess.
                    listener.onFailure();
                    return;
                }
                listener.onSuccess(file.localPath);
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                listener.onFailure();
            }
        });
    }
}

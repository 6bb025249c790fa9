/*
 * Uploads one local file to Alibaba OSS. The constructor names the remote object, works out its
 * public URL and builds the put request, writing the name and URL back into the given UploadFile.
 * upload then starts the asynchronous put and relays progress, success and failure to an
 * UploadCallback.
 */
package hk.talvebex.hxsc.oss.upload;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import hk.talvebex.hxsc.cache.log.LogUtils;
import hk.talvebex.hxsc.storage.UploadFile;

import java.util.UUID;

/**
 * Oss 上传
 */
public final class OssUploader {

    UploadFile params;
    private OSS oss;
    private PutObjectRequest putRequest;

    public OssUploader(OSS oss, UploadFile file) {
        this.oss = oss;
        this.params = file;
        // The key is the module, a slash, an upper-case random UUID and the extension: module
        // "avatar" with ext "jpg" gives "avatar/<UUID>.jpg". It must be set before the next two
        // lines, which read file.fileId.
        params.fileId = file.module + "/" + UUID.randomUUID().toString().toUpperCase() + "." + file.fileExt; //文件名
        // Computed from bucket and key before any transfer takes place.
        params.fileRemotePath = oss.presignPublicObjectURL(file.bucket, file.fileId); //上传完成后文件地址
        putRequest = new PutObjectRequest(file.bucket, file.fileId, file.fileLocalPath);
    }

    public final void upload(final UploadCallback callback) {
        // Registered before the put starts, so progress from the start of the transfer is relayed.
        putRequest.setProgressCallback(new OSSProgressCallback() {
            @Override
            public void onProgress(Object request, long currentSize, long totalSize) {
                callback.onProgress(currentSize, totalSize);
            }
        });
        oss.asyncPutObject(putRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils.logVerboseTagged("PutObject", "UploadSuccess");
                LogUtils.logVerboseTagged("ETag", result.getETag());
                LogUtils.logVerboseTagged("RequestId", result.getRequestId());
                // Reports the key and URL computed in the constructor, not values taken from the
                // result.
                callback.onSuccess(params.fileId, params.fileRemotePath);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {
                    // 请求异常
                    new Exception(clientException.getMessage());
                } else if (serviceException != null) {
                    // 服务异常
                    new Exception(serviceException.getMessage());
                } else {
                    new Exception("OSS 上传错误");
                }
                // The callback gets no detail about which error occurred.
                callback.onFailure();
            }
        });
    }
}

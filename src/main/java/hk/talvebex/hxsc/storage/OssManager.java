package hk.talvebex.hxsc.storage;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

import hk.talvebex.hxsc.oss.download.OssFileDownloader;
import hk.talvebex.hxsc.oss.thumbnail.ImageThumbnail;
import hk.talvebex.hxsc.oss.thumbnail.VideoThumbnail;

import java.io.File;

/**
 * The app's Aliyun OSS client: uploads pictures and videos to its bucket and downloads objects.
 * When the system property hxsc.server is set (an IP base such as http://127.0.0.1:8321), the
 * client talks to that base instead, and the object URLs it gives out read base/bucket/key.
 */
public final class OssManager {
    private static final OssManager instance = new OssManager();
    private static final String BUCKET = "hxsc";
    private static final String ENDPOINT = "https://oss-cn-hongkong.aliyuncs.com";

    /**
     * The base from hxsc.server, or null when the client talks to Aliyun.
     */
    public String server;
    private OSS oss;

    public static OssManager getInstance() {
        return instance;
    }

    public final void init(Context context) {
        server = System.getProperty("hxsc.server");
        OSSPlainTextAKSKCredentialProvider credentials =
                new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        ClientConfiguration conf = new ClientConfiguration();
        if (server == null) {
            oss = new OSSClient(context, ENDPOINT, credentials, conf);
            return;
        }
        // With an IP endpoint the SDK sends each request to "<server>//<key>" and names the bucket
        // only in the Host header, which it takes from here.
        conf.setIpWithHeader(BUCKET + "." + Uri.parse(ENDPOINT).getHost());
        oss = new OSSClient(context, server, credentials, conf) {
            @Override
            public String presignPublicObjectURL(String bucketName, String objectKey) {
                // The SDK's public URL drops the port and the bucket of an IP endpoint.
                return server + "/" + bucketName + "/" + objectKey;
            }
        };
    }

    /**
     * Uploads file under the folder dir; type 1 is a video (with its thumbnail), anything else a
     * picture.
     */
    public final void upload(int type, String dir, File file, ResultCallback callback) {
        if (type == 1) {
            new VideoThumbnail(oss, BUCKET, dir, file).upload(callback);
        } else {
            new ImageThumbnail(oss, BUCKET, dir, file).upload(callback);
        }
    }

    /**
     * Downloads the object at url into target; the download resumes where an earlier one stopped.
     */
    public final void download(String url, File target, ProgressCallback callback) {
        new OssFileDownloader(oss, url, target.getAbsolutePath()).download(callback);
    }
}

package hk.talvebex.hxsc.oss.download;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.OSS;

import hk.talvebex.hxsc.storage.DownloadFile;
import hk.talvebex.hxsc.storage.OssManager;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Base for OSS downloads. It decides once, at construction, whether the remote path is an OSS
 * address. Only then does download work proceed.
 */
public abstract class BaseDownloader {
    protected boolean ossUrl = false;
    protected DownloadFile downloadRequest;
    protected OSS oss;
    private String ossUrlPattern =
            "([a-z0-9-]*).(oss|img)([a-z0-9-]*).aliyuncs.com";
    protected static Handler mainHandler;

    /**
     * mainHandler is static, so every new instance replaces the shared main-looper handler.
     */
    public BaseDownloader(OSS oss, String remotePath, String localPath) {
        this.oss = oss;
        mainHandler = new Handler(Looper.getMainLooper());
        this.downloadRequest = new DownloadFile();
        this.downloadRequest.remoteUrl = remotePath;
        this.downloadRequest.localPath = localPath;
        String server = OssManager.getInstance().server;
        // A malformed URL or a non-matching host leaves ossUrl false, and the remaining request
        // fields unset.
        try {
            URL url = new URL(remotePath);
            String host = url.getHost();
            if (host.matches(ossUrlPattern)) {
                // The text before the first dot of the host goes to bucket. For a host
                // "mybucket.oss-x…", bucket is "mybucket".
                downloadRequest.bucket = host.substring(0, host.indexOf("."));
                // The URL path without its leading slash goes to objectKey. For example,
                // "/a/b.jpg" becomes "a/b.jpg".
                downloadRequest.objectKey = url.getPath().substring(1);
                ossUrl = true;
            } else if (server != null && remotePath.startsWith(server + "/") && url.getPath().indexOf("/", 1) > 0) {
                // A path-style address on the hxsc.server endpoint: "<server>/<bucket>/<key>".
                String path = url.getPath();
                downloadRequest.bucket = path.substring(1, path.indexOf("/", 1));
                downloadRequest.objectKey = path.substring(path.indexOf("/", 1) + 1);
                ossUrl = true;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
}

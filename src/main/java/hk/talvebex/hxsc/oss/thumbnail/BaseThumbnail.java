/*
 * Base for uploadable media: the constructor asks the subclass to build the UploadFile description
 * and sets the static main-thread Handler that subclasses use to deliver their callbacks.
 */
package hk.talvebex.hxsc.oss.thumbnail;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.OSS;

import hk.talvebex.hxsc.storage.UploadFile;

import java.io.File;

public abstract class BaseThumbnail {
    protected OSS oss;
    protected UploadFile mediaInfo;
    protected static Handler mainHandler;

    public BaseThumbnail(OSS oss, String bucketName,
                         String module, File media) {
        this.oss = oss;
        this.mediaInfo = createMediaInfo(bucketName,
                module, media);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs inside the superclass constructor, so subclass field initialisers have not run yet and
     * must not be relied on here.
     */
    protected abstract UploadFile createMediaInfo(String bucketName,
                                                  String module, File media);
}

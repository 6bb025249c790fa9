/*
 * Describes an image for upload and sends it through OssUploader. The description takes the
 * extension from the file name, or from the file's content when the name has no dot, and takes the
 * pixel dimensions from a bounds-only decode. upload() forwards success and failure to the caller
 * on the main thread.
 */
package hk.talvebex.hxsc.oss.thumbnail;

import android.graphics.BitmapFactory;

import com.alibaba.sdk.android.oss.OSS;

import hk.talvebex.hxsc.oss.upload.OssUploader;
import hk.talvebex.hxsc.oss.upload.UploadCallback;
import hk.talvebex.hxsc.storage.ResultCallback;
import hk.talvebex.hxsc.storage.UploadFile;
import hk.talvebex.hxsc.cache.ImageTypeDetector;

import java.io.File;

public final class ImageThumbnail extends BaseThumbnail {
    public ImageThumbnail(OSS oss, String bucketName,
                          String module, File image) {
        super(oss, bucketName, module, image);
    }

    @Override
    protected final UploadFile createMediaInfo(String bucketName,
                                               String module, File image) {
        UploadFile mediaInfo = new UploadFile();

        // This default applies when neither the name nor the content detection gives another
        // extension.
        String fileExt = "jpg";

        String filePath = image.getAbsolutePath();
        // The extension is the text after the last '.' in the file's name, kept as written. For
        // example, "pic.JPEG" gives "JPEG".
        if (image.getName().lastIndexOf(".") != -1) {
            fileExt = image.getName().substring(image.getName().lastIndexOf(".") + 1);
        } else {
            // 无扩展名时根据文件内容判断图片类型
            switch (ImageTypeDetector.detectImageType(image)) {
                // Only these detector results map to other extensions; any other result also falls
                // back to "jpg".
                case 0:
                    fileExt = "jpg";
                    break;
                case 1:
                    fileExt = "png";
                    break;
                case 3:
                    fileExt = "gif";
                    break;
                case 4:
                    fileExt = "webp";
                    break;
                case 5:
                    fileExt = "bmp";
                    break;
                default:
                    fileExt = "jpg";
                    break;
            }
        }

        int[] size = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outHeight and outWidth without allocating pixels, so large
        // images are cheap to measure.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getAbsolutePath(), options);
        // The array holds height at index 0 and width at index 1, the same order VideoThumbnail
        // uses.
        size[0] = options.outHeight;
        size[1] = options.outWidth;

        mediaInfo.fileType = "OriginalPicture";
        mediaInfo.bucket = bucketName;
        mediaInfo.module = module;
        mediaInfo.fileLocalPath = filePath;
        mediaInfo.fileExt = fileExt;
        mediaInfo.height = size[0];
        mediaInfo.width = size[1];
        mediaInfo.size = image.length();
        return mediaInfo;
    }

    /**
     * Progress events are not forwarded: the posted Runnable for them is empty, so the caller sees
     * only onSuccess or onFailure.
     */
    public final void upload(final ResultCallback callback) {
        OssUploader uploader = new OssUploader(oss, mediaInfo);
        uploader.upload(new UploadCallback() {

            @Override
            public void onSuccess(final String fileId, final String fileRemotePath) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(fileId, fileRemotePath);
                    }
                });
            }

            @Override
            public void onFailure() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure();
                    }
                });
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }
}

/*
 * Uploads a video together with a JPEG thumbnail. The video's metadata is read when the object is
 * built. upload() grabs a frame in the background and saves it to the cache directory. Back on the
 * main thread it uploads the video first and then the thumbnail, whose parentId is the id returned
 * for the video. The caller gets the video's id and remote path only after both uploads succeed.
 * The local JPEG is deleted after every outcome that follows the thumbnail's creation. If the
 * thumbnail upload fails, an OSS delete is also requested for the video object.
 */
package hk.talvebex.hxsc.oss.thumbnail;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;

import hk.talvebex.hxsc.oss.upload.OssUploader;
import hk.talvebex.hxsc.oss.upload.UploadCallback;
import hk.talvebex.hxsc.storage.ResultCallback;
import hk.talvebex.hxsc.storage.UploadFile;
import hk.talvebex.hxsc.cache.FileUtils;
import hk.talvebex.hxsc.cache.log.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public final class VideoThumbnail extends BaseThumbnail {
    /**
     * Set in onPostExecute and read by the nested upload callbacks, which is how the thumbnail's
     * path and parentId travel between them.
     */
    UploadFile thumbnailInfo;

    public VideoThumbnail(OSS oss, String bucketName,
                          String module, File video) {
        super(oss, bucketName, module, video);
    }

    /**
     * Returns null when the source cannot be opened or has no frame, because those exceptions are
     * swallowed; the retriever is released in every case.
     */
    static Bitmap extractFrame(String videoPath){
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            mmr.setDataSource(videoPath);
            // 取视频开头的关键帧作为缩略图
            bitmap = mmr
                    .getFrameAtTime(
                            0,
                            MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
        } finally {
            try {
                mmr.release();
            } catch (RuntimeException | IOException ex) {
                // Ignore failures while cleaning up.
            }
        }
        return bitmap;
    }

    /**
     * Returns {height, width} from the container metadata, with 0 for a missing value. For
     * example, "1080" and "1920" give {1080, 1920}. A non-numeric value throws
     * NumberFormatException, which the RuntimeException catch absorbs, so later entries stay 0.
     */
    private static int[] getVideoSize(String videoPath){
        int[] size = new int[2];
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(videoPath);
            String HeiString = mmr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String widString = mmr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

            LogUtils.logVerbose("getVideoHeightWidth -> " + HeiString + widString);
            if (!TextUtils.isEmpty(HeiString))
                size[0] = Integer.parseInt(HeiString);
            if (!TextUtils.isEmpty(widString))
                size[1] = Integer.parseInt(widString);
        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
        } finally {
            try {
                mmr.release();
            } catch (RuntimeException | IOException ex) {
                // Ignore failures while cleaning up.
            }
        }
        return size;
    }

    @Override
    protected final UploadFile createMediaInfo(String bucketName,
                                               String module, File video) {
        UploadFile mediaInfo = new UploadFile();
        String videoExt = "mp4";
        String path = video.getAbsolutePath();
        // The extension is the text after the last dot in the absolute path, so "/x/clip.mov"
        // gives "mov"; with no dot at all it stays "mp4".
        if (path.lastIndexOf(".") != -1) {
            videoExt = path.substring(path.lastIndexOf(".") + 1, path.length());
        }
        int[] size = getVideoSize(path);
        mediaInfo.fileType = "Video";
        mediaInfo.bucket = bucketName;
        mediaInfo.module = module;
        mediaInfo.fileLocalPath = path;
        mediaInfo.fileExt = videoExt;
        mediaInfo.height = size[0];
        mediaInfo.width = size[1];
        mediaInfo.size = video.length();
        return mediaInfo;
    }

    public final void upload(final ResultCallback callback) {
       // Frame extraction and JPEG writing run in doInBackground; onPostExecute, and so every
       // upload below, starts on the main thread.
       new AsyncTask<UploadFile, Void, UploadFile>(){
           @Override
           protected UploadFile doInBackground(UploadFile... videos) {
               UploadFile video = videos[0];
               Bitmap bmp = extractFrame(video.fileLocalPath);
               UploadFile thumbnail = null;
               FileOutputStream photoOut = null;
               // No frame means no thumbnail; the null result makes onPostExecute report onFailure
               // without uploading anything.
               if (bmp == null) {
                   return thumbnail;
               }
               // A random UUID name keeps thumbnails from concurrent uploads from overwriting each
               // other in the cache directory.
               String filePath = FileUtils.getCacheDir() +
                       File.separator+ UUID.randomUUID().toString() + ".jpg";
               try {
                   photoOut = new FileOutputStream(filePath);
                   // Writes the frame as JPEG at quality 90, matching the fileExt of "jpg" set
                   // below.
                   bmp.compress(Bitmap.CompressFormat.JPEG, 90, photoOut);

                   thumbnail = new UploadFile();
                   thumbnail.fileType = "OriginalPicture";
                   thumbnail.bucket = video.bucket;
                   thumbnail.module = video.module;
                   thumbnail.fileLocalPath = filePath;
                   thumbnail.fileExt = "jpg";
                   // The dimensions are read here because the bitmap is recycled in the finally
                   // block and cannot be queried afterwards.
                   thumbnail.height = bmp.getHeight();
                   thumbnail.width = bmp.getWidth();
                   thumbnail.size = new File(filePath).length();
               } catch (Exception e) {
                   e.printStackTrace();
               } finally {
                   if (photoOut != null) {
                       try {
                           photoOut.close();
                       } catch (IOException e) {
                           e.printStackTrace();
                       }
                   }
                   bmp.recycle();
               }

               return thumbnail;
           }

           @Override
           protected void onPostExecute(UploadFile thumbnail) {
               if (thumbnail == null) {
                   callback.onFailure();
                   return;
               }
               LogUtils.logVerbose("video 缩略图: " + thumbnail.fileLocalPath + "大小:" + thumbnail.size);
               thumbnailInfo = thumbnail;
               // The video goes up first, because the thumbnail needs the video's returned id as
               // its parentId.
               OssUploader uploader = new OssUploader(oss, mediaInfo);
               uploader.upload(new UploadCallback() {
                   @Override
                   public void onSuccess(final String parentId, final String fileRemotePath) {
                       mainHandler.post(new Runnable() {
                           @Override
                           public void run() {
                               // Saved on mediaInfo so the final success callback can report the
                               // video's remote path and not the thumbnail's.
                               mediaInfo.fileRemotePath = fileRemotePath;
                               thumbnailInfo.parentId = parentId;

                               OssUploader uploader = new OssUploader(oss, thumbnailInfo);
                               uploader.upload(new UploadCallback() {
                                   @Override
                                   public void onSuccess(final String parentId, final String fileRemotePath) {
                                       mainHandler.post(new Runnable() {
                                           @Override
                                           public void run() {
                                               // The caller receives the video's id, carried as
                                               // thumbnailInfo.parentId, and the video's remote
                                               // path; only then is the local JPEG removed.
                                               callback.onSuccess(thumbnailInfo.parentId, mediaInfo.fileRemotePath);
                                               new File(thumbnailInfo.fileLocalPath).delete();
                                           }
                                       });
                                   }

                                   @Override
                                   public void onFailure() {
                                       mainHandler.post(new Runnable() {
                                           @Override
                                           public void run() {
                                               // The thumbnail failed after the video succeeded, so
                                               // besides the callback and the local cleanup an OSS
                                               // delete is requested for the object named by the
                                               // video's bucket and fileId.
                                               callback.onFailure();
                                               new File(thumbnailInfo.fileLocalPath).delete();
                                               DeleteObjectRequest request =
                                                       new DeleteObjectRequest(mediaInfo.bucket,
                                                               mediaInfo.fileId);
                                               // The delete result only affects logging: the caller
                                               // has already been told onFailure.
                                               oss.asyncDeleteObject(request,
                                                       new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
                                                           @Override
                                                           public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                                                               LogUtils.logVerboseTagged("OSSHelper", "video thumb upload fail, delete video file in OSS -> success!");
                                                           }

                                                           @Override
                                                           public void onFailure(DeleteObjectRequest request, ClientException clientException, ServiceException serviceException) {
                                                               // Either exception may be null depending on whether
                                                               // the failure was on the client or the service side,
                                                               // so each is checked before use.
                                                               if (clientException != null) {
                                                                   clientException.printStackTrace();
                                                               }
                                                               if (serviceException != null) {
                                                                   LogUtils.logWarnTagged("ErrorCode", serviceException.getErrorCode());
                                                                   LogUtils.logWarnTagged("RequestId", serviceException.getRequestId());
                                                                   LogUtils.logWarnTagged("HostId", serviceException.getHostId());
                                                                   LogUtils.logWarnTagged("RawMessage", serviceException.getRawMessage());
                                                               }
                                                           }
                                                       });
                                           }
                                       });
                                   }

                                   @Override
                                   public void onProgress(long currentSize, long totalSize) {
                                       // Thumbnail upload progress is not passed on; the posted
                                       // Runnable has an empty body.
                                       mainHandler.post(new Runnable() {
                                           @Override
                                           public void run() {
                                           }
                                       });
                                   }
                               });

                           }
                       });

                   }

                   @Override
                   public void onFailure() {
                       // Video upload failed, so the thumbnail is never uploaded and only the
                       // local JPEG is deleted.
                       mainHandler.post(new Runnable() {
                           @Override
                           public void run() {
                               callback.onFailure();
                               new File(thumbnailInfo.fileLocalPath).delete();
                           }
                       });
                   }

                   @Override
                   public void onProgress(long currentSize, long totalSize) {
                       // Video upload progress is also not passed on to the caller.
                       mainHandler.post(new Runnable() {
                           @Override
                           public void run() {
                           }
                       });
                   }
               });
           }
       }.execute(mediaInfo);
    }
}

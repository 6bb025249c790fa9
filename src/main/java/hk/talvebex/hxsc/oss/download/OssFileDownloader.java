/*
 * Downloads an OSS object to a local path so that it can resume after an interruption, using three
 * files: the target, a ".data" file that receives the bytes, and a hidden ".tmp" file holding a
 * JSON DownloadFileInfo record. download() reads that record and resumes from its saved size only
 * when that size matches the data file's length; otherwise it starts again from zero. Each
 * progress event updates and rewrites the record. On success the record is deleted and the data
 * file is renamed to the target. Results reach the ProgressCallback on the main thread, and a
 * remote path the parent class did not recognise as OSS finishes at once.
 */
package hk.talvebex.hxsc.oss.download;

import com.alibaba.sdk.android.oss.OSS;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import hk.talvebex.hxsc.bean.DownloadFileInfo;
import hk.talvebex.hxsc.storage.ProgressCallback;
import hk.talvebex.hxsc.storage.download.DownloadListener;
import hk.talvebex.hxsc.storage.download.DownloadWorker;
import hk.talvebex.hxsc.cache.log.LogUtils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public final class OssFileDownloader extends BaseDownloader {
    /**
     * Progress record for the current run; download() loads or creates it, and the listener
     * updates and rewrites it on every progress event.
     */
    DownloadFileInfo fileInfo;
    File targetFile;
    File dataFile;
    File tempFile;
    private DownloadWorker objectGetter;

    public OssFileDownloader(OSS oss, String remotePath,
                             String localPath) {
        super(oss, remotePath, localPath);
        targetFile = new File(localPath);
        // For localPath "/x/a.jpg" the data file is "/x/a.jpg.data" and the record file is
        // "/x/.a.jpg.tmp".
        this.dataFile = new File(targetFile.getParent(), targetFile.getName() + ".data");
        // Points the worker at the data file, so partial bytes never sit under the target's name.
        this.downloadRequest.localPath = dataFile.getAbsolutePath();
        this.tempFile = new File(targetFile.getParent(),
                        "." + targetFile.getName() + ".tmp");
    }

    /**
     * Reads the whole file into a string; after an IOException it returns whatever was read before
     * the failure.
     */
    private static String readFile(File tmpFile){
        StringBuilder builder = new StringBuilder();
        FileReader reader = null;
        char[] buffer = new char[1024];
        int length = 0;
        try {
            reader = new FileReader(tmpFile);
            while ((length = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, length);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Overwrites rather than appends, so the record file only ever holds the latest JSON.
     */
    static void writeFile(File tmpFile, String json){
        FileWriter writer;
        try {
            writer = new FileWriter(tmpFile, false);
            writer.write(json);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void download(final ProgressCallback callback) {
        if (!ossUrl) {
            callback.onFinish();
            return;
        }

        // A record exists: keep its size only if the data file matches it exactly. For example, a
        // saved curSize of 4096 with a 4096-byte data file resumes at 4096; any other length
        // resets the record to 0.
        if (tempFile.exists()) {
            try {
                fileInfo = new Gson().fromJson(
                        readFile(tempFile),
                        DownloadFileInfo.class);
            } catch (JsonParseException e) {
                // A record cut off mid-write can't be read, so the download restarts at 0.
                fileInfo = null;
            }
            if (fileInfo == null ||
                    dataFile.length() != fileInfo.getCurSize()) {
                if (fileInfo == null) {
                    fileInfo = new DownloadFileInfo();
                }
                fileInfo.setDownLoadFinish(false);
                fileInfo.setCurSize(0L);
            } else {
                LogUtils.logWarn("tmpFile.length():" + dataFile.length() +
                        "fileInfo.getCurSize()" + fileInfo.getCurSize());
                LogUtils.logWarn("大小相等");
            }
        } else {
            // No record exists, so any leftover data file is deleted and the download starts
            // empty.
            fileInfo = new DownloadFileInfo();
            fileInfo.setDownLoadFinish(false);
            fileInfo.setCurSize(0L);
            try {
                if (dataFile.exists()) {
                    dataFile.delete();
                }

                // If the record file cannot be created here, the download is abandoned with
                // onFinish.
                if (tempFile.createNewFile()) {
                    writeFile(tempFile,
                            new Gson().toJson(fileInfo));
                } else {
                    callback.onFinish();
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                callback.onFinish();
                return;
            }
        }

        // The request resumes at the recorded size, so a record of 4096 asks the worker for bytes
        // from offset 4096 on.
        downloadRequest.startPoint = fileInfo.getCurSize();
        downloadRequest.endPoint = -1L;

        objectGetter = new DownloadWorker(oss, downloadRequest);
        objectGetter.get(new DownloadListener() {
            @Override
            public void onSuccess(String path) {
                // Marks the record finished and then deletes it; the old target is removed next so
                // that renameTo does not collide with an existing file.
                fileInfo.setDownLoadFinish(true);
                writeFile(tempFile,
                        new Gson().toJson(fileInfo));

                tempFile.delete();

                if(targetFile.exists()) {
                    targetFile.delete();
                }

                // Only a successful rename counts as success; a failed rename goes to onFailure,
                // which posts onFinish.
                if (dataFile.renameTo(targetFile)) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onStart();
                        }
                    });
                } else {
                    new Exception("重命名文件错误!");
                    onFailure();
                }
            }

            // Worker sizes count from startPoint, so the offset is added back; with startPoint
            // 4096 and currentSize 1000, curSize becomes 5096 and the reported total is totalSize
            // plus 4096.
            @Override
            public void onProgress(long currentSize, long totalSize) {
                /**
                 * 设置当前下载大小
                 */
                fileInfo.setCurSize(currentSize + downloadRequest.startPoint);

                /**
                 * 写入临时文件
                 */
                writeFile(tempFile,
                        new Gson().toJson(fileInfo));

                /**
                 * 回调进度信息
                 */
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(fileInfo.getCurSize(),
                                totalSize + downloadRequest.startPoint);
                    }
                });
            }

            @Override
            public void onFailure() {
                // Failures are reported only as onFinish, on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish();
                    }
                });
            }
        });
    }
}

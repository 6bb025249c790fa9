// Stand-in for the okhttputils HTTP library: a callback that saves the answer to a file.
package com.hx.okhttputils.callback;

import com.hx.okhttputils.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/**
 * Writes the body to destFileDir/destFileName (the folder is made when missing), reports
 * downloadProgress on the main thread at most every 100 ms and once at the end, and hands the
 * file to onSuccess.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        long total = response.body().contentLength();
        long start = System.currentTimeMillis();
        long last = start;
        long done = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                if (System.currentTimeMillis() - last >= 100) {
                    last = System.currentTimeMillis();
                    report(done, total, start);
                }
            }
        }
        report(done, total < 0 ? done : total, start);
        return file;
    }

    private void report(final long done, final long total, long start) {
        final float progress = total > 0 ? done / (float) total : 0f;
        final long speed = done * 1000 / Math.max(1, System.currentTimeMillis() - start);
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(done, total, progress, speed);
            }
        });
    }
}

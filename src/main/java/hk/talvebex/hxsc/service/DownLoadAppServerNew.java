/*
 * Downloads an app update without a notification, publishing DownloadProgressEvent objects on the
 * default EventBus and opening the installer when the APK is saved. onStartCommand reads the
 * "DownloadURL", "VersionNo" and "VersionDescription" extras, creates a fresh event, deletes any
 * earlier hxtb_<versionNo>.apk, and picks OssManager or HttpClient by host. Every callback posts
 * what code 0, 1 or 2 to the handler. The handler sets the event's state (1 progress, 2 failed, 3
 * done) and publishes it. The fallback flag lets one failure retry through fallbackDownload before
 * the failure is reported and the service stops.
 */
package hk.talvebex.hxsc.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.hx.okhttputils.OkHttpUtils;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.cache.FileUtils;
import hk.talvebex.hxsc.cache.log.LogUtils;
import hk.talvebex.hxsc.event.DownloadProgressEvent;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.storage.OssManager;
import hk.talvebex.hxsc.storage.ProgressCallback;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

public class DownLoadAppServerNew extends Service {

    MainApp app;
    static final String apkDir = FileUtils.getDownloadDir();
    String url = "";
    String versionNo = "";
    private String versionDescription = "";
    /**
     * One instance is created per start and then changed and republished for each message, so
     * subscribers receive the same object repeatedly.
     */
    DownloadProgressEvent progressInfo;
    /**
     * Set by fallbackDownload; once true, the next message 2 is final.
     */
    boolean fallback=false;

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.logVerbose("下载服务---onBind-");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logVerbose("下载服务---onCreate-");
        app = (MainApp) getApplication();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same key that fallbackDownload stores as the request tag.
        OkHttpUtils.getInstance().cancelTag(url);
        app.downloading = false;
    }

    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            // 0: download finished, 1: progress update, 2: download failed
            switch (message.what) {
                case 0:
                    app.downloading = false;
                    // State 3 tells subscribers that the file is complete.
                    progressInfo.state=3;
                    EventBus.getDefault().post(progressInfo);
                    File f = new File(apkDir + "/hxtb_" + versionNo + ".apk");
                    if (f.exists()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = Uri.parse("file://" + f.toString());
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        // Started from the service, so the intent carries FLAG_ACTIVITY_NEW_TASK.
                        startActivity(intent);
                    }
                    break;
                case 1:
                    int progress = message.arg1;
                    // For example, arg1 45 sets progress to 45 and state to 1.
                    progressInfo.progress=progress;
                    progressInfo.state=1;
                    EventBus.getDefault().post(progressInfo);
                    break;
                case 2:
                    // The first failure retries over plain HTTP; only a second failure is reported
                    if(!fallback){
                        // This path does not stop the service, because the HTTP retry keeps
                        // running.
                        fallbackDownload();
                    }else{
                        OkHttpUtils.getInstance().cancelTag(url);
                        progressInfo.state=2;
                        EventBus.getDefault().post(progressInfo);
                        app.downloading = false;
                        // stopSelf leads to onDestroy, which cancels the tag and clears the shared
                        // flag.
                        DownLoadAppServerNew.this.stopSelf();
                    }
                    break;
            }
        }
    };

    /**
     * Sets fallback first, so any failure of this request takes the final branch; it writes the
     * same file name that the handler checks.
     */
    final void fallbackDownload(){
        fallback=true;
        RequestConfig requestConfig = new RequestConfig(apkDir, "hxtb_" + versionNo + ".apk");
        requestConfig.withCommonHeaders = false;
        requestConfig.url = url;
        requestConfig.tag=url;
        requestConfig.logTag = "下载示例应用--";
        HttpClient.getInstance().downloadAsync(requestConfig, new Callback() {
            @Override
            public void onStart() {}
            @Override
            public void onProgress(long total, long current, float percent, long speed) {
                super.onProgress(total, current, percent, speed);
                // No throttling: every callback above 1% posts a message, and 0.456 becomes 45.
                if (percent > 0.01) {
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = (int) (percent * 100);
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Exception e) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResult(String s) {
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * A malformed URL is logged and returns false, so the download goes over HTTP.
     */
    private static boolean isOssUrl(String urlStr) {
        try {
            URL url = new URL(urlStr);
            if (url.getHost().matches("([a-z0-9-]*).oss([a-z0-9-]*).aliyuncs.com")) {
                return true;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logVerbose("下载服务---onStartCommand-");
        if (null != intent) {
            url = intent.getStringExtra("DownloadURL");
            versionNo = intent.getStringExtra("VersionNo");
            versionDescription=intent.getStringExtra("VersionDescription");
            // A new event per start means state from an earlier download is not carried over.
            progressInfo =new DownloadProgressEvent();
            File pathFile = new File(apkDir);
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
            File file = new File(apkDir + "/hxtb_" + versionNo + ".apk");
            if (file.exists()) {
                file.delete();
            }
            // Reset so that each new OSS download gets one retry.
            fallback=false;
            if(isOssUrl(url)) {
                OssManager.getInstance().download(url, file, new ProgressCallback() {
                    @Override
                    public void onProgress(long currentSize, long totalSize) {
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        // Forwarded unfiltered; 3,500,000 of 7,000,000 bytes gives 50.
                        msg.arg1 = (int) (currentSize * 1.0f / totalSize * 1.0f * 100.0f);
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onFinish() {
                        handler.sendEmptyMessage(2);
                    }
                });
            }else{
                // fallbackDownload sets fallback itself, so a failure of a non-OSS download is
                // reported at once with no retry.
                fallbackDownload();
            }
        }
        super.onStartCommand(intent, flags, startId);
        // If the process is killed, the system restarts the service with the last intent, so the
        // download begins again.
        return Service.START_REDELIVER_INTENT;
    }
}

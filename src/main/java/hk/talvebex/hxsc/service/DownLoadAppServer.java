/*
 * Downloads an APK in a started service, shows its progress in an ongoing notification, and opens
 * the system package installer once the file is saved. onStartCommand reads the "path" and "name"
 * extras. It ignores the start while the MainApp.downloading flag is set, and otherwise downloads
 * through OssManager for hosts matching the OSS pattern or through HttpClient for all other hosts.
 * Both download callbacks only post messages with what codes 0, 1 or 2 to the handler, which owns
 * every notification update and installer launch. The notification id 10086, the hxtb_<name>.apk
 * file under the download directory, and lastProgress are shared by the callbacks, the handler and
 * onDestroy.
 */
package hk.talvebex.hxsc.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.cache.FileUtils;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.storage.OssManager;
import hk.talvebex.hxsc.storage.ProgressCallback;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class DownLoadAppServer extends Service {

    /**
     * Built in onStartCommand before any download starts; the handler reads and changes its flags
     * and contentView.
     */
    Notification notification;
    NotificationManager notificationManager;
    MainApp app;
    /**
     * Refers to this service; the handler uses it to start the installer activity.
     */
    Context context = this;
    /**
     * Resolved once when the class loads and shared by every instance.
     */
    static final String apkDir = FileUtils.getDownloadDir();
    private String path = "";
    String appName = "";
    /**
     * Last percentage forwarded to the handler; the callbacks send a new value only when it is at
     * least 5 above this one, so after 40 the next message carries 45 or more.
     */
    int lastProgress = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = (MainApp) getApplication();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the shared flag lets the next onStartCommand begin a download again.
        app.downloading = false;
        notificationManager.cancel(10086);
    }

    /**
     * Created while the service is constructed, so messages are handled on that thread's looper
     * rather than on the threads that run the download callbacks.
     */
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            // 0: download finished, 1: progress update, 2: download failed
            switch (message.what) {
                case 0: {
                    app.downloading = false;
                    notificationManager.cancel(10086);
                    File f = new File(apkDir + "/hxtb_" + appName + ".apk");
                    // At 100% the progress case marked the notification done and opened the installer.
                    if (f.exists() && notification.flags != Notification.FLAG_AUTO_CANCEL) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // A file Uri with the APK MIME type hands the file to the installer;
                        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                        // service context.
                        Uri uri = Uri.parse("file://" + f.toString());
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        context.startActivity(intent);
                    }
                    break;
                }
                case 1:
                    int progress = message.arg1;
                    // Below 100 only the text and bar are redrawn; for example, 45 shows "45%"
                    // with the bar at 45 of 100.
                    if (progress < 100) {
                        RemoteViews contentView = notification.contentView;
                        contentView.setTextViewText(R.id.tv_progress, progress + "%");
                        contentView.setProgressBar(R.id.progressbar, 100, progress, false);
                    } else {
                        // Assigning instead of OR-ing drops FLAG_ONGOING_EVENT so the user can
                        // dismiss the notification; case 0 tests this same value.
                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                        notification.contentView.setTextViewText(R.id.tv_progress, "完成下载");
                        // stopSelf leads to onDestroy, which clears the shared flag and cancels
                        // notification 10086.
                        DownLoadAppServer.this.stopSelf();
                        File f = new File(apkDir + "/hxtb_" + appName + ".apk");
                        if (f.exists()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Uri uri = Uri.parse("file://" + f.toString());
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                            context.startActivity(intent);
                        }
                    }
                    // Posting under the same id updates the existing notification in place.
                    notificationManager.notify(10086, notification);
                    break;
                case 2:
                    app.downloading = false;
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notification.contentView.setTextViewText(R.id.tv_progress, "下载失败");
                    DownLoadAppServer.this.stopSelf();

                    break;
            }
        }
    };

    /**
     * String.matches must match the whole host; a malformed URL is logged and treated as non-OSS,
     * so it goes to HttpClient.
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
        // A null intent skips all work but still returns START_REDELIVER_INTENT.
        if (null != intent) {
            path = intent.getStringExtra("path");
            appName = intent.getStringExtra("name");
            // The flag lives on the application object, so the check covers every start of this
            // service.
            if (!app.downloading) {
                app.downloading = true;
                long when = System.currentTimeMillis();
                notification = new Notification(R.mipmap.ic_launcher, "开始下载", when);
                // An ongoing notification cannot be swiped away while the download runs.
                notification.flags = Notification.FLAG_ONGOING_EVENT;
                //自定定义一个contentView
                RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.view_update_notification);
                contentView.setTextViewText(R.id.name, "示例应用 正在下载...");
                notification.contentView = contentView;

                notificationManager.notify(10086, notification);
                File pathFile = new File(apkDir);
                if (!pathFile.exists()) {
                    pathFile.mkdirs();
                }
                File file = new File(apkDir + "/hxtb_" + appName + ".apk");
                // Removing an earlier copy means the handler's exists check only finds a file
                // written by this download.
                if (file.exists()) {
                    file.delete();
                }
                if(isOssUrl(path)){
                    OssManager.getInstance().download(path,file,new ProgressCallback(){
                        @Override
                        public void onProgress(long currentSize, long totalSize) {
                            // Computed in float and then truncated: 3,500,000 of 7,000,000 bytes
                            // gives 50.
                            int progress =(int) (currentSize*1.0f/totalSize*1.0f*100.0f);
                            // Values of 1 or less are ignored; larger values go out in steps of at
                            // least 5.
                            if(progress>1){
                                if(progress>=lastProgress+5){
                                    app.downloading=true;
                                    Message msg = handler.obtainMessage();
                                    msg.what = 1;
                                    msg.arg1 = progress;
                                    handler.sendMessage(msg);
                                    lastProgress=progress;
                                }else if(progress==100){
                                    Message msg = handler.obtainMessage();
                                    msg.what = 1;
                                    msg.arg1 = progress;
                                    handler.sendMessage(msg);
                                }
                            }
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
                    // Writes to the same directory and file name that the handler checks.
                    RequestConfig requestConfig = new RequestConfig(apkDir, "hxtb_" + appName + ".apk");
                    requestConfig.withCommonHeaders = false;
                    requestConfig.url = path;
                    requestConfig.logTag = "下载示例应用--";
                    HttpClient.getInstance().downloadAsync(requestConfig, new Callback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onProgress(long total, long current, float percent, long speed) {
                            super.onProgress(total, current, percent, speed);
                            // percent is a fraction; 0.456 becomes 45, and values at or below 0.01
                            // are skipped.
                            if (percent > 0.01) {
                                int progress = (int) (percent * 100);
                                if (progress >= lastProgress + 5) {
                                    app.downloading = true;
                                    Message msg = handler.obtainMessage();
                                    msg.what = 1;
                                    msg.arg1 = progress;
                                    handler.sendMessage(msg);
                                    lastProgress = progress;
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            handler.sendEmptyMessage(2);
                        }

                        @Override
                        public void onResult(String s) {
                            // Message 0 opens the installer unless a 100% progress message has
                            // already set FLAG_AUTO_CANCEL.
                            handler.sendEmptyMessage(0);
                        }
                    });
                }
            }
        }
        super.onStartCommand(intent, flags, startId);
        // If the process is killed, the system restarts the service with the last intent, so the
        // download begins again.
        return Service.START_REDELIVER_INTENT;
    }
}

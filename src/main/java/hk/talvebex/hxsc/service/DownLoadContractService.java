/*
 * Downloads a contract PDF from a URL passed through start(). It shows progress in notification id
 * 3, and on success turns that notification into a tap target that opens the file in a PDF viewer.
 * onCreate builds and posts the notification once per service instance, and onStartCommand begins
 * an HttpClient download. The callback updates, replaces or cancels the notification, shows a
 * toast, and on success posts ContractDownloadedEvent to the default EventBus. The service stops
 * itself when the callback reports it has finished.
 */
package hk.talvebex.hxsc.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.FileUtils;
import hk.talvebex.hxsc.event.ContractDownloadedEvent;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class DownLoadContractService extends Service {

    NotificationManager notificationManager;
    Notification notification;

    /*
* 下载文件路径
* */
    private static final String EXTRA_FILE_PATH = "hk.talvebex.hxsc.service.DownLoadContractService.EXTRA_FILE_PATH";

    /**
     * Wraps the URL in an explicit intent under EXTRA_FILE_PATH, the key onStartCommand reads.
     */
    public static void start(Context context, String filePath){
        Intent intent = new Intent(context, DownLoadContractService.class);
        intent.putExtra(EXTRA_FILE_PATH, filePath);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FileUtils.getDownloadDir();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        long when = System.currentTimeMillis();
        notification = new Notification(R.mipmap.ic_launcher, "开始下载", when);
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // This assignment overrides the two OR-ed bits, leaving DEFAULT_ALL, so the first post
        // uses the default sound, vibration and lights.
        notification.defaults = Notification.DEFAULT_ALL;
        // The visibility field exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.visibility = Notification.VISIBILITY_PUBLIC;

            Intent fullScreenIntent = new Intent();
            // Request code 1 with FLAG_UPDATE_CURRENT reuses any matching pending intent and
            // replaces its extras.
            PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(this, 1, fullScreenIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.fullScreenIntent = fullScreenPendingIntent;
            notification.flags |= 0;
        }
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.view_update_notification);
        contentView.setTextViewText(R.id.name, "订单合同 ");
        contentView.setTextViewText(R.id.tv_progress, "正在下载...");
        notification.contentView = contentView;
        // Id 3 is the same one that every callback later updates or cancels.
        notificationManager.notify(3, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if(null == intent){
            // A null intent stops the service at once without starting a download.
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        final String filePath = intent.getStringExtra(EXTRA_FILE_PATH);
        RequestConfig requestConfig = new RequestConfig();
        requestConfig.url = filePath;
        // A fixed file name means every contract download is saved under the same name in the
        // download directory.
        requestConfig.fileName = "置换协议.pdf";
        requestConfig.downloadDir = FileUtils.getDownloadDir();
        HttpClient.getInstance().downloadAsync(requestConfig, new Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(long total, long current, float percent, long speed) {
                super.onProgress(total, current, percent, speed);
                RemoteViews contentView = notification.contentView;
                // percent is a fraction, so 0.37 shows 37% and moves the bar to 37 of 100.
                int progress = (int)(percent*100);
                contentView.setTextViewText(R.id.tv_progress, "正在下载 "+progress+"%");
                contentView.setProgressBar(R.id.progressbar, 100, progress, false);
                // Zeroing the defaults keeps progress updates from repeating the sound and
                // vibration of the first post.
                notification.defaults = 0;
                notificationManager.notify(3, notification);
            }

            @Override
            public void onError(Exception e) {
                // Removes the progress notification so that only the failure toast remains.
                notificationManager.cancel(3);
                ActivityNavigator.showToast(DownLoadContractService.this, "下载合同失败,请重试!");
            }

            @Override
            public void onResult(String s) {
                // Replacing the flags drops FLAG_ONGOING_EVENT, so tapping the notification
                // dismisses it.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notification.contentView.setTextViewText(R.id.tv_progress, "下载完成,点击以查看.");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // s is used as the saved file's path and turned into a file Uri for the viewer.
                intent.setDataAndType(Uri.fromFile((new File(s))), "application/pdf");
                notification.contentIntent = PendingIntent.getActivity(DownLoadContractService.this, 0, intent, 0);
                notificationManager.notify(3, notification);
                ActivityNavigator.showToast(DownLoadContractService.this, "已下载到:"+s);
                // Lets subscribers react to the finished download.
                EventBus.getDefault().post(new ContractDownloadedEvent());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Apart from the null-intent case, this is the only place the service stops
                // itself.
                stopSelf();
            }
        });
        return super.onStartCommand(intent, flags, startId);
    }
}

/*
 * Holds application-wide state: the static instance, a list of activities for exitApp, a lazy
 * toast helper, Glide image helpers, and flags for downloads and forced updates. onCreate turns
 * off logging and then sets up push, the HTTP client with 10-second timeouts, object storage,
 * crash reporting and the notification helper. MainActivity reads downloading and forceUpdating
 * before it calls showForceUpdate. startDownload and stopDownload control DownLoadAppServerNew
 * through the shared downloadIntent field.
 */
package hk.talvebex.hxsc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.Glide;
import com.hx.okhttputils.OkHttpUtils;
import com.hx.okhttputils.cache.CacheMode;
import com.hx.okhttputils.cookie.store.PersistentCookieStore;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;

import hk.talvebex.hxsc.cache.DeviceUtils;
import hk.talvebex.hxsc.cache.ProcessUtils;
import hk.talvebex.hxsc.cache.ToastUtil;
import hk.talvebex.hxsc.cache.log.LogUtils;
import hk.talvebex.hxsc.push.MyPushIntentService;
import hk.talvebex.hxsc.push.MyPushService;
import hk.talvebex.hxsc.push.NotificationHelper;
import hk.talvebex.hxsc.service.DownLoadAppServerNew;
import hk.talvebex.hxsc.storage.OssManager;
import hk.talvebex.hxsc.ui.activity.ForceUpdateActivity;

import java.util.ArrayList;

public class MainApp extends android.support.multidex.MultiDexApplication {
    private ToastUtil toastUtil;

    /**
     * addActivity appends without checking for duplicates, and no removal is shown here; exitApp
     * finishes each non-null entry.
     */
    public ArrayList<Activity> activities;
    /**
     * This is set only in the process named after the package, so getInstance returns null in any
     * other process.
     */
    public static MainApp instance;
    /**
     * The helper is created when the class loads and is given the application in onCreate.
     */
    public static NotificationHelper pushHelper = new NotificationHelper();


    public MainApp() {
        this.activities = new ArrayList<>();
        this.downloading = false;
        this.forceUpdating = false;
        this.started = false;
    }

    public static MainApp getInstance() {
        return instance;
    }

    public final void addActivity(Activity activity) {
        this.activities.add(activity);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed before onCreate, so classes in secondary dex files can be loaded
        // during startup.
        android.support.multidex.MultiDex.install(this);
    }

    public final void exitApp() {
        int size = this.activities.size();
        for (int i = 0; i < size; ++i) {
            Activity activity = this.activities.get(i);
            if (activity != null) {
                activity.finish();
            }
        }
        // Once every tracked activity is asked to finish, the process kills itself, so nothing in
        // memory survives.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        this.forceUpdating = false;
    }

    public final ToastUtil getContextHelper() {
        // The helper is created on first use and then reused.
        if (this.toastUtil == null) {
            this.toastUtil = new ToastUtil(this);
        }

        return this.toastUtil;
    }

    public final void loadDefaultImage(String url, ImageView imageView) {
        this.loadImageWithPlaceholder(url, imageView, R.drawable.default_image);
    }

    public final void loadImage(String url, ImageView imageView) {
        // Unlike loadImageWithPlaceholder, the URL goes to Glide without an empty check;
        // DiskCacheStrategy.SOURCE caches the original download.
        Glide.with(this.getApplicationContext()).load(url).centerCrop().placeholder(R.drawable.default_image).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    public final void loadImageWithPlaceholder(String url, ImageView imageView, int placeholderId) {
        // TextUtils.isEmpty is true for null and for "", and in both cases only the placeholder is
        // set and Glide is not called.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholderId);
        } else {
            Glide.with(this.getApplicationContext()).load(new GlideUrl(url)).placeholder(placeholderId)
                    .centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Logging is disabled before the other setup steps below.
        LogUtils.disable();
        //注册推送服务
        PushManager.getInstance().initialize(this.getApplicationContext(), MyPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), MyPushIntentService.class);

        String processName = ProcessUtils.getCurrentProcessName(this);
        // When the process name differs from the package name, instance stays unset for this
        // process.
        if (this.getPackageName().equals(processName)) {
            instance = this;
        }

        OkHttpUtils.init(this);
        try {
            // The connect, read and write timeouts are in milliseconds, so 10000 is 10 seconds
            // each.
            OkHttpUtils.getInstance()//必须调用初始化
                    .debug("网络--")
                    .setConnectTimeout(10000)               //全局的连接超时时间
                    .setReadTimeOut(10000)                  //全局的读取超时时间
                    .setWriteTimeOut(10000)                 //全局的写入超时时间
                    .setCacheMode(CacheMode.NO_CACHE)   //全局的缓存模式
                    .setCookieStore(new PersistentCookieStore())                        //cookie持久化存储，如果cookie不过期，则一直有效
                    .setCacheTime(-1L);

        } catch (Exception e) {
            e.printStackTrace();
        }


        OssManager.getInstance().init(this.getApplicationContext());

        try {
            // The crash-report app id is read from the manifest meta-data; a NameNotFoundException
            // is printed and crash reporting is skipped.
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String bugly_appid;
            bugly_appid = appInfo.metaData.getString("My_BUGLY_APPID");
            //初始化 Bugly
            LogUtils.logVerboseTagged("初始化bugly的id等于---", "--bugly_appid--"+ bugly_appid);
            CrashReport.initCrashReport(getApplicationContext(), bugly_appid, false);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        pushHelper.init(MainApp.this);
    }

    public Intent downloadIntent;
    public boolean downloading = false;
    public boolean forceUpdating = false;
    private boolean started = false;

    public final void startDownload(String versionNo, String downloadUrl, String versionDescription) {

        // The flag is set first so that MainActivity stops offering update prompts at once.
        this.downloading = true;
        // A running service is stopped with the previous intent before a new one is built and
        // started.
        if (DeviceUtils.isServiceRunning(this, DownLoadAppServerNew.class.getName())) {
            this.stopService(this.downloadIntent);
        }
        this.downloadIntent = null;
        this.downloadIntent = new Intent(this, DownLoadAppServerNew.class);
        // DownLoadAppServerNew gets DownloadURL, VersionNo and VersionDescription, which are not
        // the keys MainActivity gives DownLoadAppServer.
        this.downloadIntent.putExtra("DownloadURL", downloadUrl);
        this.downloadIntent.putExtra("VersionNo", versionNo);
        this.downloadIntent.putExtra("VersionDescription", versionDescription);

        this.startService(this.downloadIntent);

    }

    public final void stopDownload() {
        // Clearing the flag lets MainActivity's version check prompt again; the service is stopped
        // with the intent of the last startDownload.
        this.downloading = false;
        if (DeviceUtils.isServiceRunning(this, DownLoadAppServerNew.class.getName())) {
            this.stopService(this.downloadIntent);
        }


    }

    public final void showForceUpdate(String versionNo, String downloadUrl,
                                      String versionDescription) {
        // The flag is set here as well as by the caller in MainActivity.
        this.forceUpdating = true;
        Intent intent = new Intent(MainApp.this, ForceUpdateActivity.class);
        intent.putExtra("content", versionDescription);
        intent.putExtra("downPath", downloadUrl);
        intent.putExtra("version", versionNo);
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }


}

/*
 * Runs a mandatory-update screen that takes its text, download path and version from the launching
 * intent. The user can start a download through the app object, or cancel, which exits the whole
 * app. The download reports back through DownloadProgressEvent posts on EventBus. The handler
 * switches on the event state: 0 resets the button, 1 shows progress, 2 reports an error and
 * rearms a retry, and 3 turns the button into an installer launcher. The updating flag blocks a
 * second start until an error clears it, and onDestroy stops any download.
 */
package hk.talvebex.hxsc.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.cache.FileUtils;
import hk.talvebex.hxsc.cache.NetworkUtils;
import hk.talvebex.hxsc.cache.ToastUtils;
import hk.talvebex.hxsc.cache.log.LogUtils;
import hk.talvebex.hxsc.cache.statusbar.StatusBarUtil;
import hk.talvebex.hxsc.event.DownloadProgressEvent;
import hk.talvebex.hxsc.event.UpdateCanceledEvent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForceUpdateActivity extends AppCompatActivity {

    /**
     * Resolved once, when the class loads. The install listener builds the path from it, e.g.
     * version "2.1" gives downloadDir + "/hxtb_2.1.apk".
     */
    static final String downloadDir = FileUtils.getDownloadDir();   //sd下载文件夹
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.pb_down_ing)
    ProgressBar pbDownIng;
    @Bind(R.id.bt_cancel)
    Button btCancel;
    @Bind(R.id.bt_ok)
    Button btOk;
    @Bind(R.id.tv_progress)
    TextView tvProgress;

    MainApp app;
    String content;
    String downPath;
    String version;
    private boolean canInstall = true;
    /**
     * Set true when a download starts and reset to false only by an error event (state 2), so
     * repeated taps while downloading show a toast instead of starting again.
     */
    boolean updating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forceupdate);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black_pure));

        // Registered before either button can start a download, so no progress event is missed;
        // the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        LogUtils.logJsonTagged("下载服务---", "---onCreate---");
        app = MainApp.getInstance();
        app.addActivity(this);

        // These three extras are kept in fields because every click listener below, including the
        // ones installed by the event handler, reuses them.
        Intent intent = getIntent();
        content = intent.getStringExtra("content");
        downPath = intent.getStringExtra("downPath");
        version = intent.getStringExtra("version");

        /**
         * 取消
         */
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the download first, then announces the cancel to other subscribers, exits
                // the app, and finally finishes this screen.
                app.stopDownload();
                EventBus.getDefault().post(new UpdateCanceledEvent());
                MainApp.getInstance().exitApp();
                finish();
            }
        });
        /**
         * 更新
         */
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The busy check comes first, so the network is only tested when no download is
                // running; a failed test leaves updating false, so the next tap can retry.
                if (updating) {
                    ToastUtils.showToast(ForceUpdateActivity.this, "正在更新应用请稍后...");
                } else if (!NetworkUtils.isNetworkConnected(ForceUpdateActivity.this)) {
                    ToastUtils.showToast(ForceUpdateActivity.this, "请检查当前手机网络...");
                    updating = false;
                } else {
                    updating = true;
                    app.startDownload(version, downPath, content);
                }

            }
        });
        tvContent.setText(content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        // Clears the app's forceUpdating flag and stops the download, however the screen is
        // closed, so no download outlives it.
        app.forceUpdating = false;
        app.stopDownload();
    }

    /**
     * MAIN mode delivers events on the UI thread, so the view updates below are allowed even when
     * the download posts from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForceUpEvent(DownloadProgressEvent event) {
        // Each branch replaces the OK button's listener, so what a tap does depends on the last
        // state received.
        if (event.state == 0) {
            btOk.setText("更新");
            btOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (updating) {
                        ToastUtils.showToast(ForceUpdateActivity.this, "正在更新应用请稍后...");
                    } else {
                        updating = true;
                        app.startDownload(version, downPath, content);
                    }

                }
            });
        } else if (event.state == 1) {
            int count = event.progress;
            // Only positive values are shown, so a 0 or negative progress leaves the previous text
            // and bar as they were; progress 42 shows "42%".
            if (count > 0) {
                tvProgress.setText(count + "%");
                pbDownIng.setProgress(count);
            }
        } else if (event.state == 2) {
            canInstall = false;
            // Clearing the flag lets the retry listener installed below start a fresh download.
            updating = false;
            ToastUtils.showToast(ForceUpdateActivity.this, "下载出错请重试更新");
            btOk.setText("更新");
            btOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (updating) {
                        ToastUtils.showToast(ForceUpdateActivity.this, "正在更新应用请稍后...");
                    } else if (!NetworkUtils.isNetworkConnected(ForceUpdateActivity.this)) {
                        ToastUtils.showToast(ForceUpdateActivity.this, "请检查当前手机网络...");
                        updating = false;
                    } else {
                        updating = true;
                        app.startDownload(version, downPath, content);
                    }
                }
            });
        } else if (event.state == 3) {
            canInstall = true;
            // Completion forces the display to 100% whatever the last progress event reported.
            tvProgress.setText("100%");
            pbDownIng.setProgress(100);
            btOk.setText("安装");
            btOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = new File(downloadDir + "/hxtb_" + version + ".apk");
                    // If the APK is missing, the app exits instead of leaving the user on a screen
                    // that cannot proceed.
                    if (!file.exists()) {
                        ToastUtils.showToast(ForceUpdateActivity.this, "找不到安装文件");
                        MainApp.getInstance().exitApp();
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens the package installer on a file URI with the APK MIME type, then
                    // finishes this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
                    startActivity(intent);
                    finish();
                }
            });
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Back is swallowed, so the only ways out are cancel, which exits the app, or install.
     */
    @Override
    public void onBackPressed() {
        // Back press is ignored.
    }

}

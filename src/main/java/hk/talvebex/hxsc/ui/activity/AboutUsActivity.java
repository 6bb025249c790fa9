package hk.talvebex.hxsc.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.cache.ACache;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.AppState;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.base.HeaderView;
import hk.talvebex.hxsc.ui.view.UpdateDialog;
import hk.talvebex.hxsc.ui.view.dialog.CustomDialog;
import hk.talvebex.hxsc.ui.view.dialog.MessageDialog;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity2 implements View.OnClickListener {

    @Bind(value = R.id.tv_version)
    TextView tvVersion;//当前版本
    @Bind(value = R.id.ll_update)
    LinearLayout llUpdate;//检查更新
    @Bind(value = R.id.ll_software_protocol)
    LinearLayout llSoftwareProtocol;//软件协议
    @Bind(value = R.id.tv_about_us_hint)
    TextView tvAboutUsHint;//有无新版本
    @Bind(value = R.id.tv_service_phone)
    TextView tvServicePhone;//客服联系方式
    @Bind(value = R.id.ll_service_phone)
    LinearLayout llServicePhone;//客服联系方式

    HeaderView header2;

    ACache cache;

    /**
     * Fields below are filled by the version-check callback only when the server reports an
     * update; the download button reads them later.
     */
    boolean forceUpdate = false;//强制更新
    String versionNo;//新版本号
    String downloadUrl;//新版本下载地址
    String versionDescription;//新版本描述信息
    String servicePhone;//客服联系方式
    UpdateDialog updateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Header uses a white bar with its left action wired to back navigation.
     */
    @Override
    public void ensureHandler() {
        header2 = new HeaderView(this);
        header2.getHeadViewContainer().setBackgroundColor(getResources().getColor(R.color.main_white));
        header2.getTitleText().setTextColor(getResources().getColor(R.color.txt_9_black));
        header2.setTitleText(R.string.setting_about_us);
        header2.setHeaderActions(new AboutUsActivity$1(this));

        setHeaderLayout(header2);
    }

    /**
     * Shows the cached service phone at once, then refreshes it from the server, so a failed
     * request still leaves the last known number.
     */
    @Override
    public void initContentView() {
        cache = ACache.get(this);
        String versionName = AppState.getVersionName(this);
        tvVersion.setText("版本" + versionName);
        llUpdate.setOnClickListener(this);
        llSoftwareProtocol.setOnClickListener(this);
        llServicePhone.setOnClickListener(this);
        // Passing true makes the callback run silently: no loading dialog, no toasts and no update
        // dialog, only the hint text.
        checkVersion(true);
        servicePhone = cache.getAsString("url_service_phone_acache_key");
        if (!TextUtils.isEmpty(servicePhone)) {
            tvServicePhone.setText("" + servicePhone);
        }
        getServicePhone();
    }

    /**
     * 检查版本
     */
    private void checkVersion(final boolean isHandCheck) {
        final String versionName = AppState.getVersionName(this);
        RequestConfig config = new RequestConfig();
        config.url = "https://service.example/api/SystemVersionGet";
        config.requestType = 1;
        config.addParam("ClientDeviceInfo", "2");
        config.addParam("VersionNo", versionName);
        config.logTag = "检查版本更新";
        HttpClient.getInstance().request(config, new AboutUsActivity$5(this, isHandCheck));
    }

    /**
     * 获取客服联系方式
     */
    private void getServicePhone(){
        RequestConfig config = new RequestConfig();
        config.url = "https://service.example/api/CustomInfoGet";
        config.requestType = 2;
        HttpClient.getInstance().request(config, new AboutUsActivity$4(this));
    }

    @Override
    public void onCallPermissionGranted() {
        super.onCallPermissionGranted();
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + servicePhone)));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == llUpdate.getId()) {
            checkVersion(false);
        } else if (id == llSoftwareProtocol.getId()) {
            ActivityNavigator.startActivity(this, RegisterProtocolActivity.class);
        } else if (id == llServicePhone.getId()) {
            // With no number from cache or server, a short message is shown instead of the dial
            // dialog.
            if (TextUtils.isEmpty(servicePhone)) {
                ActivityNavigator.showToast(this, "客服正忙,请稍后再试.");
            } else {
                MessageDialog dialog = new MessageDialog(this);
                dialog.title = getResources().getString(R.string.about_us_call_service);
                dialog.message = "" + servicePhone;
                dialog.confirmText = "拨打";
                dialog.confirmListener = new AboutUsActivity$3(this);
                dialog.cancelText = "取消";
                dialog.cancelListener = new AboutUsActivity$2(this);
                CustomDialog customDialog = new CustomDialog(dialog.context, dialog, (byte) 0);
                customDialog.show();
            }
        }
    }
}

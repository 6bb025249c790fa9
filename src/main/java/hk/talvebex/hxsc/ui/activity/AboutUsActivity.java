/*
 * Shows the about screen: the installed version, an update check, the software agreement and a
 * customer-service number that can be dialled. initContentView needs the views bound in onCreate.
 * It wires the clicks, starts a silent version check and shows the cached service number, which a
 * request then replaces and caches again. The nested callbacks and listeners each hold the
 * activity and read or write its package-private fields, so versionNo, downloadUrl and the other
 * update fields change only when a check reports an update. Dialog listeners later read those
 * fields to place the call or start the download service.
 */
package hk.talvebex.hxsc.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.cache.ACache;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.AppState;
import hk.talvebex.hxsc.cache.JsonResponseUtil;
import hk.talvebex.hxsc.cache.log.LogUtils;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.service.DownLoadAppServer;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.base.HeaderListener;
import hk.talvebex.hxsc.ui.base.HeaderView;
import hk.talvebex.hxsc.ui.view.UpdateConfirmListener;
import hk.talvebex.hxsc.ui.view.UpdateDialog;
import hk.talvebex.hxsc.ui.view.dialog.CustomDialog;
import hk.talvebex.hxsc.ui.view.dialog.DialogClickListener;
import hk.talvebex.hxsc.ui.view.dialog.MessageDialog;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * These view fields are filled during ButterKnife.bind in onCreate and cleared by the binder's
     * unbind, so they must not be read before binding.
     */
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

    /**
     * Built in initHeader and handed to the base class through setHeaderLayout.
     */
    HeaderView header;

    /**
     * Set in initContentView before getServicePhone runs, because the service-phone callback
     * writes the number into this cache.
     */
    ACache cache;

    /**
     * These four are overwritten only when a version check reports IsUpdate true. Otherwise they
     * keep values from an earlier check or stay at their defaults.
     */
    boolean forceUpdate = false;//强制更新
    String versionNo;//新版本号
    String downloadUrl;//新版本下载地址
    String versionDescription;//新版本描述信息
    /**
     * Starts from the cached value and is replaced by the server's SitePhone. The click handler
     * and onCallPermissionGranted read it, and an empty value makes a click show a busy toast
     * instead of a dialog.
     */
    String servicePhone;//客服联系方式
    /**
     * Created on the first optional update and reused afterwards. While it is showing, a second
     * check does not set new content or show it again.
     */
    UpdateDialog updateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, because the binder looks the views up
        // in the inflated layout.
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

    @Override
    public void initHeader() {
        header = new HeaderView(this);
        header.getHeadViewContainer().setBackgroundColor(getResources().getColor(R.color.main_white));
        header.getTitleText().setTextColor(getResources().getColor(R.color.txt_9_black));
        header.setTitleText(R.string.setting_about_us);
        // HeaderActions maps the left header button to back navigation and ignores the right one.
        header.setHeaderActions(new HeaderActions(this));

        setHeaderLayout(header);
    }

    @Override
    public void initContentView() {
        cache = ACache.get(this);
        String versionName = AppState.getVersionName(this);
        // For example, a version name of 1.2.3 is shown as 版本1.2.3.
        tvVersion.setText("版本" + versionName);
        llUpdate.setOnClickListener(this);
        llSoftwareProtocol.setOnClickListener(this);
        llServicePhone.setOnClickListener(this);
        // A silent check on entry only changes the hint label. No loading dialog, toast or update
        // prompt appears.
        checkVersion(true);
        // The cached number is shown at once, so the row has a value while the request below runs.
        // A null or empty entry leaves the label as laid out.
        servicePhone = cache.getAsString("url_service_phone_acache_key");
        if (!TextUtils.isEmpty(servicePhone)) {
            tvServicePhone.setText("" + servicePhone);
        }
        getServicePhone();
    }

    /**
     * 检查版本
     */
    private void checkVersion(final boolean silent) {
        final String versionName = AppState.getVersionName(this);
        RequestConfig config = new RequestConfig();
        config.url = "https://service.example/api/SystemVersionGet";
        config.requestType = 1;
        config.addParam("ClientDeviceInfo", "2");
        // The installed version name is sent as VersionNo, together with the fixed
        // ClientDeviceInfo parameter.
        config.addParam("VersionNo", versionName);
        config.logTag = "检查版本更新";
        // silent is passed through to VersionCheckCallback, which uses it to decide whether the
        // loading dialog, toasts and update prompts are shown.
        HttpClient.getInstance().request(config, new VersionCheckCallback(this, silent));
    }

    /**
     * 获取客服联系方式
     */
    private void getServicePhone(){
        RequestConfig config = new RequestConfig();
        config.url = "https://service.example/api/CustomInfoGet";
        config.requestType = 2;
        // On success the callback updates servicePhone, its label and the ACache entry that
        // initContentView reads.
        HttpClient.getInstance().request(config, new ServicePhoneCallback(this));
    }

    @Override
    public void onCallPermissionGranted() {
        super.onCallPermissionGranted();
        // DialConfirmListener calls this directly when CALL_PHONE is already held. ACTION_CALL
        // starts the call immediately instead of opening the dialer, which is why that permission
        // is needed.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + servicePhone)));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are compared against the bound views. A tap on the update row runs a non-silent
        // check, so the user sees progress and the outcome.
        if (id == llUpdate.getId()) {
            checkVersion(false);
        } else if (id == llSoftwareProtocol.getId()) {
            ActivityNavigator.startActivity(this, RegisterProtocolActivity.class);
        } else if (id == llServicePhone.getId()) {
            // If neither the cache nor the server supplied a number, a busy toast is shown instead
            // of the dial dialog.
            if (TextUtils.isEmpty(servicePhone)) {
                ActivityNavigator.showToast(this, "客服正忙,请稍后再试.");
            } else {
                MessageDialog dialog = new MessageDialog(this);
                dialog.title = getResources().getString(R.string.about_us_call_service);
                dialog.message = "" + servicePhone;
                dialog.confirmText = "拨打";
                dialog.confirmListener = new DialConfirmListener(this);
                dialog.cancelText = "取消";
                dialog.cancelListener = new DialCancelListener(this);
                CustomDialog customDialog = new CustomDialog(dialog.context, dialog);
                customDialog.show();
            }
        }
    }

    /**
     * The left header button behaves like the back key, and the right button does nothing.
     */
    static final class HeaderActions implements HeaderListener {
        final AboutUsActivity activity;

        HeaderActions(final AboutUsActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onLeftClick() {
            activity.onBackPressed();
        }

        @Override
        public final void onRightClick() {
        }
    }

    /**
     * Cancelling only closes the dialog: no call is placed and no permission is requested.
     */
    static final class DialCancelListener implements DialogClickListener {
        final AboutUsActivity activity;

        DialCancelListener(final AboutUsActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(final Dialog dialog) {
            dialog.dismiss();
        }
    }

    static final class DialConfirmListener implements DialogClickListener {
        final AboutUsActivity activity;

        DialConfirmListener(final AboutUsActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(final Dialog dialog) {
            // If CALL_PHONE is held, the call starts right away. Otherwise EasyPermissions asks
            // for it with the rationale string and request code 104, and no call is made here. The
            // dialog is dismissed in both cases.
            String[] permissions = {"android.permission.CALL_PHONE"};
            if (EasyPermissions.hasPermissions(activity, permissions)) {
                activity.onCallPermissionGranted();
            } else {
                EasyPermissions.requestPermissions(activity, activity.getString(R.string.permission_call_need), 104, permissions);
            }
            dialog.dismiss();
        }
    }

    /**
     * Fetches the customer-service number. On Code 1, Data.SitePhone goes into the activity field,
     * the label and the cache; any other code shows the server's Message as a toast.
     */
    static final class ServicePhoneCallback extends Callback {
        final AboutUsActivity activity;

        ServicePhoneCallback(final AboutUsActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onStart() {
        }

        @Override
        public final void onError(final Exception e) {
            // An error, whether from the network or from parsing, leaves the field, the label and
            // the cache unchanged.
            if (activity.isFinishing())
            {
                return;
            }
        }

        @Override
        public final void onResult(final String result) {
            if (activity.isFinishing())
            {
                return;
            }

            try {
                // A malformed body, or a missing Code, Data or SitePhone, throws JSONException,
                // which is printed and passed to onError.
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("Code");
                if (code == 1) {
                    JSONObject dataObj = jsonObject.getJSONObject("Data");
                    activity.servicePhone = dataObj.getString("SitePhone");
                    activity.tvServicePhone.setText("" + activity.servicePhone);
                    // Caching lets the next visit show this number before its own request returns.
                    activity.cache.put("url_service_phone_acache_key", "" + activity.servicePhone);
                } else {
                    String message = jsonObject.getString("Message");
                    ActivityNavigator.showToast(activity.context, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onError(e);
            }
        }
    }

    /**
     * Handles a version-check response. A silent check changes only the hint label, while a
     * user-started check also shows the loading dialog, toasts and update prompts.
     */
    static final class VersionCheckCallback extends Callback {
        /**
         * Set inside onResult and read again further down to choose the hint's text and colour.
         */
        private boolean hasUpdate;
        final AboutUsActivity activity;
        final boolean silent;

        VersionCheckCallback(final AboutUsActivity activity, boolean silent) {
            super();
            this.activity = activity;
            this.silent = silent;
        }

        @Override
        public final void onStart() {
            // The loading dialog appears only for a user-started check. An outside tap cannot
            // close it, and any key listener set on it is removed.
            if (!silent) {
                activity.showLoading("检查版本更新...");
                activity.loadingDialog.setCanceledOnTouchOutside(false);
                activity.loadingDialog.setOnKeyListener(null);
            }
        }

        @Override
        public final void onError(final Exception e) {
            if (activity.isFinishing())
            {
                return;
            }
            if (!silent) {
                ActivityNavigator.showToast(activity.activity, "检查更新失败,请稍后再试!");
            }
            // On failure the hint is hidden in both modes, so an earlier new-version label does
            // not stay on screen.
            activity.tvAboutUsHint.setVisibility(View.GONE);
        }

        @Override
        public final void onResult(final String result) {
            if (activity.isFinishing())
            {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                // If JsonResponseUtil does not report success, the hint, the fields and the
                // dialogs are all left untouched.
                if (JsonResponseUtil.isSuccess(jsonObject)) {
                    JSONObject dataObj = jsonObject.getJSONObject("Data");
                    hasUpdate = dataObj.getBoolean("IsUpdate");
                    if (hasUpdate) {
                        activity.versionNo = dataObj.getString("VersionNo");
                        activity.forceUpdate = dataObj.getBoolean("IsForce");
                        activity.versionDescription = dataObj.getString("VersionDescription");
                        activity.downloadUrl = dataObj.getString("DownloadURL");
                        // Prompts appear only for a user-started check, and only while the app's
                        // downloading flag is clear.
                        if (!silent && !activity.app.downloading) {
                            // A forced update goes through MainApp, whose forceUpdating flag is
                            // set before the prompt is shown, so a later check cannot open a
                            // second forced prompt. An optional update uses this activity's
                            // UpdateDialog instead.
                            if (activity.forceUpdate) {
                                if (!MainApp.getInstance().forceUpdating) {
                                    MainApp.getInstance().forceUpdating = true;
                                    MainApp.getInstance().showForceUpdate(activity.versionNo, activity.downloadUrl, activity.versionDescription);
                                }
                            } else {
                                if (activity.updateDialog == null) {
                                    activity.updateDialog = new UpdateDialog(activity);
                                }
                                if (!activity.updateDialog.isShowing()) {
                                    // For example, a tapped check returning IsUpdate true and
                                    // IsForce false fills this dialog with the server's
                                    // VersionDescription and hands it DownloadConfirmListener.
                                    activity.updateDialog.setContent("发现新版本", activity.versionDescription, "以后再说", "立即更新", new DownloadConfirmListener(activity));
                                    activity.updateDialog.show();
                                }
                            }
                        }
                    } else if (!silent) ActivityNavigator.showToast(activity.activity, "已经是最新版本.");
                    // After any successful check, silent or not, the hint is shown. It gets the
                    // green new-version text when an update exists and the light grey no-update
                    // text otherwise.
                    activity.tvAboutUsHint.setVisibility(View.VISIBLE);
                    if (hasUpdate) {
                        activity.tvAboutUsHint.setText(R.string.about_us_version_new);
                        activity.tvAboutUsHint.setTextColor(activity.getResources().getColor(R.color.txt_1_green));
                    } else {
                        activity.tvAboutUsHint.setText(R.string.about_us_version_no);
                        activity.tvAboutUsHint.setTextColor(activity.getResources().getColor(R.color.txt_3_light_gray));
                    }
                }
            } catch (JSONException e) {
                // A parse failure goes through onError, which hides the hint and, for a
                // user-started check, shows the failure toast. Any other exception is only
                // printed.
                LogUtils.logVerbose("过来--444--");
                e.printStackTrace();
                onError(e);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onFinish() {
            super.onFinish();
            // Loading is dismissed only for a user-started check, matching onStart, and this is
            // skipped when the activity is finishing.
            if (!activity.isFinishing() && !silent) {
                activity.dismissLoadingDelayed();
            }
        }
    }

    static final class DownloadConfirmListener implements UpdateConfirmListener {
        final AboutUsActivity activity;

        DownloadConfirmListener(final AboutUsActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onConfirm() {
            // Starts DownLoadAppServer with the download URL as path and the new version number as
            // name. Both come from the activity fields set by the last check that reported an
            // update.
            Intent intent = new Intent(activity.context, DownLoadAppServer.class);
            intent.putExtra("path", activity.downloadUrl);
            intent.putExtra("name", activity.versionNo);
            activity.startService(intent);
        }
    }
}

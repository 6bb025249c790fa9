package hk.talvebex.hxsc.ui.activity;

import android.view.View;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.JsonResponseUtil;
import hk.talvebex.hxsc.cache.log.LogUtils;
import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.ui.view.UpdateDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Version-check callback; silent true suppresses the loading dialog, toasts and update dialogs but
 * still updates the hint.
 */
final class AboutUsActivity$5 extends Callback {
    private boolean hasUpdate;
    final AboutUsActivity activity;
    final boolean silent;

    AboutUsActivity$5(final AboutUsActivity activity, boolean flag) {
        super();
        this.activity = activity;
        silent = flag;
    }

    @Override
    public final void onStart() {
        if (!silent) {
            // Loading dialog cannot be dismissed by touching outside while the check runs.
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
        // On failure the new-version hint is hidden in both modes.
        activity.tvAboutUsHint.setVisibility(View.GONE);
    }

    @Override
    public final void onResult(final String s) {
        if (activity.isFinishing())
        {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            // A non-success reply changes nothing, leaving the hint as it was.
            if (JsonResponseUtil.isSuccess(jsonObject)) {
                JSONObject dataObj = jsonObject.getJSONObject("Data");
                hasUpdate = dataObj.getBoolean("IsUpdate");
                if (hasUpdate) {
                    // Update details are stored even in silent mode, so a later tap can start the
                    // download.
                    activity.versionNo = dataObj.getString("VersionNo");
                    activity.forceUpdate = dataObj.getBoolean("IsForce");
                    activity.versionDescription = dataObj.getString("VersionDescription");
                    activity.downloadUrl = dataObj.getString("DownloadURL");
                    // No dialog while the app is already downloading.
                    if (!silent && !activity.app.downloading) {
                        if (activity.forceUpdate) {
                            // App-wide flag, set before showing, keeps the forced-update prompt
                            // from opening twice.
                            if (!MainApp.getInstance().forceUpdating) {
                                MainApp.getInstance().forceUpdating = true;
                                MainApp.getInstance().showForceUpdate(activity.versionNo, activity.downloadUrl, activity.versionDescription);
                            }
                        } else {
                            // One dialog per activity is reused and not shown again while visible.
                            if (activity.updateDialog == null) {
                                activity.updateDialog = new UpdateDialog(activity);
                            }
                            if (!activity.updateDialog.isShowing()) {
                                activity.updateDialog.setContent("发现新版本", activity.versionDescription, "以后再说", "立即更新", new AboutUsActivity$6(activity));
                                activity.updateDialog.show();
                            }
                        }
                    }
                } else if (!silent) ActivityNavigator.showToast(activity.activity, "已经是最新版本.");
                // Any successful reply shows the hint: green for a new version, gray otherwise.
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
        // Mirrors onStart: only the non-silent check opened a loading dialog.
        if (!activity.isFinishing() && !silent) {
            activity.dismissLoadingDelayed();
        }
    }
}

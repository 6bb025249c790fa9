/*
 * Decides where the app starts. On each resume it reads the stored guide flag, clears ACache when
 * the saved app version differs from the running one, then posts a delayed message that onMessage
 * handles. Message 11 opens GuideActivity and 12 opens MainActivity, forwarding the push type and
 * entity when the launch came from a matching push. In both cases the splash then closes itself.
 */
package hk.talvebex.hxsc.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import hk.talvebex.hxsc.MainActivity;
import hk.talvebex.hxsc.bean.DataKeyBean;
import hk.talvebex.hxsc.cache.ACache;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.AppState;
import hk.talvebex.hxsc.status.OrderStatus;
import hk.talvebex.hxsc.datakey.DataKeyStore;
import hk.talvebex.hxsc.ui.base.BaseActivity2;

public class SplashActivity extends BaseActivity2 {
    private boolean pushFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void initContentView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        DataKeyBean guideKey = DataKeyStore.getInstance().findDataKey("Admin", "app_config_guide");
        // Shows the guide when no flag is stored. A stored value becomes true only if it reads
        // "true" ignoring case, as Boolean.valueOf parses it.
        Boolean showGuide = true;
        if (guideKey != null) {
            showGuide = Boolean.valueOf(guideKey.getValue());
        }

        // clear the cache once after the app version changed
        DataKeyBean versionKey = DataKeyStore.getInstance().findDataKey("Admin", "app_config_version_old");
        String versionNew = AppState.getVersionName(context);
        // A missing key counts as a change, so the first launch also clears the cache. Saving the
        // new version right after makes later resumes skip the clear until the version changes
        // again.
        if (null == versionKey || !TextUtils.equals(versionNew, versionKey.getValue())) {
            ACache.get(context).cache.clear();
            DataKeyStore.getInstance().saveDataKey("Admin", "app_config_version_old", versionNew);
        }

        if (showGuide) {
            // 11 opens GuideActivity and 12 opens MainActivity, both handled in onMessage.
            sendDelayedMessage(11);
        } else {
            sendDelayedMessage(12);
        }
    }

    @Override
    public final void onMessage(Message msg) {
        super.onMessage(msg);

        switch (msg.what) {
            case 11:
                ActivityNavigator.startActivity(this, GuideActivity.class);
                finish();
                break;
            case 12:
                // Only a launch marked isPush whose type passes one of the three OrderStatus
                // checks forwards type and entity to MainActivity; every other path starts it
                // without extras.
                if (null != extras) {
                    pushFlag = extras.getBoolean("isPush", false);
                    if (pushFlag) {
                        String type = extras.getString("type");
                        if (OrderStatus.isOrderProgressStatus(type) ||
                                OrderStatus.isAuditStatus(type) || OrderStatus.isNewsMessage(type)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", type);
                            bundle.putSerializable("entity", extras.getSerializable("entity"));
                            ActivityNavigator.startActivity(this, MainActivity.class, bundle);
                        } else {
                            ActivityNavigator.startActivity(this, MainActivity.class);
                        }
                    } else {
                        ActivityNavigator.startActivity(this, MainActivity.class);
                    }
                } else {
                    ActivityNavigator.startActivity(this, MainActivity.class);
                }
                // finish() in both branches removes the splash, so Back does not return to it.
                finish();
                break;
            default:
                break;
        }
    }
}

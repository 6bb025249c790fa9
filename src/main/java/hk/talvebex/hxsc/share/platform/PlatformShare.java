/*
 * The base class for the per-platform share helpers. It holds the activity and the payload that
 * subclasses read, and it reads app-level values from the manifest. getMetaData fetches an
 * application meta-data string, which the subclasses use for their SDK id or key. getAppName
 * returns the app's label.
 */
package hk.talvebex.hxsc.share.platform;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import hk.talvebex.hxsc.share.ShareInfo;

/**
 * <br/>说明：分享抽象类
 */

public abstract class PlatformShare {

    protected Activity activity;
    protected ShareInfo shareInfo;

    public PlatformShare(Activity activity, ShareInfo shareInfo) {
        this.activity = activity;
        this.shareInfo = shareInfo;
    }

    /**
     * 获得meta-data属性值
     */
    protected final String getMetaData(String paramName) {
        PackageManager pkgManager = activity.getApplicationContext().getPackageManager();
        // This empty string is returned only when the package lookup throws NameNotFoundException.
        String metaValue = "";
        ApplicationInfo appInfo;
        try {
            appInfo = pkgManager.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // GET_META_DATA is required here, or the metaData bundle is not populated.
            metaValue = appInfo.metaData.getString(paramName);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return metaValue;
    }

    protected final String getAppName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = activity.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Resolves the application label defined in the manifest through the package manager.
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }
}

/*
 * Sets the chosen platform on the caller's ShareInfo and starts ShareActivity with it bundled
 * under the "shareInfo" key that ShareActivity reads.
 */
package hk.talvebex.hxsc.share;

import android.app.Activity;
import android.os.Bundle;

import hk.talvebex.hxsc.cache.ActivityNavigator;

/**
 * <br/>说明：分享起动器
 */

public final class ShareLauncher {

    public static void share(Activity activity, Platform platform, ShareInfo data) {
        data.platform = platform;
        Bundle bundle = new Bundle();
        bundle.putSerializable("shareInfo", data);
        ActivityNavigator.startActivity(activity, ShareActivity.class, bundle);
    }
}

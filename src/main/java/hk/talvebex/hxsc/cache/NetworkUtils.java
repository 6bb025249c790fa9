/*
 * Delegates the connectivity check to DeviceUtils, which reports whether an active network is
 * connected.
 */
package hk.talvebex.hxsc.cache;

import android.content.Context;

/**
 * Network state.
 */
public final class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        return DeviceUtils.isNetworkConnected(context);
    }
}

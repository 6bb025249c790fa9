package hk.talvebex.hxsc.cache;

import android.webkit.WebSettings;

/**
 * Settings of the app's in-app browser.
 */
public final class WebViewUtils {

    /**
     * Pages run their scripts and storage and fit the screen width.
     */
    public static void initSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}

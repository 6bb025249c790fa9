/*
 * Web client for the agreement WebView: it shows the agree row once a page finishes and keeps only
 * http and https links inside the view.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BusinessProtocolWebViewClient extends WebViewClient {
    final BusinessProtocolActivity activity;

    BusinessProtocolWebViewClient(BusinessProtocolActivity activity) {
        this.activity = activity;
    }

    @Override public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.llAgreeCb.setVisibility(View.VISIBLE);
    }

    /**
     * Returning true stops the WebView from loading the URL itself. A "mailto:" link returns true,
     * while an "https:" link returns false and loads in place.
     */
    @Override public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return !url.startsWith("http:") && !url.startsWith("https:");
    }
}

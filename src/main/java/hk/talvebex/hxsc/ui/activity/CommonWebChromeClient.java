package hk.talvebex.hxsc.ui.activity;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Forwards page titles to CommonWebActivity's header. title and homeAd are read on each
 * callback.
 */
final class CommonWebChromeClient extends WebChromeClient {
    final CommonWebActivity activity;

    CommonWebChromeClient(CommonWebActivity activity) {
        this.activity = activity;
    }

    // Show the page title only when no title was preset and the title is not locked
    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Empty titles never replace the header text.
        if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(this.activity.title) && !this.activity.homeAd) {
            this.activity.header.setTitleText(title);
        }
    }
}

package hk.talvebex.hxsc.ui.activity;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client for NewsDetailAcitity pages; a received title fills the activity's title
 * bar.
 */
final class NewsDetailChromeClient extends
		WebChromeClient {
	
	final NewsDetailAcitity activity;
	
	NewsDetailChromeClient(NewsDetailAcitity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		// Runs only for a non-empty title while the bar has none.
		if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(activity.titleBar.getTitleText().getText())) {
			activity.titleBar.setTitleText(title);
		}
	}
}

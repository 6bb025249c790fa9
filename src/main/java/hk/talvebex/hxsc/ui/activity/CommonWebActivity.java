package hk.talvebex.hxsc.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.cache.WebViewUtils;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.base.HeaderView;
import hk.talvebex.hxsc.widget.BackPressHandler;

public class CommonWebActivity extends BaseActivity2 {

    @Bind(R.id.wv_common_web)
    WebView wvCommonWeb;

    private String url = "";
    String title;
    boolean homeAd;

    HeaderView header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        if (extras != null) {
            url = extras.getString("url");
            title = extras.getString("title");
            homeAd = extras.getBoolean("isHomeAd", false);
            if (!url.startsWith("http") && !url.startsWith("https")) {
                url = "http://" + url;
            }
        }
    }

    @Override
    public void initHeader() {
        super.initHeader();
        header = new HeaderView(this);
        if (!TextUtils.isEmpty(title)){
            header.setTitleText(title);
        }
        header.setHeaderActions(new BackPressHandler(this));
        setHeaderLayout(header);
    }

    @Override
    public void initContentView() {
        WebViewUtils.initSettings(wvCommonWeb.getSettings());
        wvCommonWeb.setWebChromeClient(new CommonWebChromeClient(this));
        wvCommonWeb.setWebViewClient(webViewClient);
        wvCommonWeb.loadUrl(url);
    }


    /**
     * Held in a field so onPageFinished can read title, homeAd and header from the activity.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        // Returning true for other schemes means the WebView does not load them, and nothing here
        // opens them anywhere else.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // only http(s) links are loaded inside the WebView
            return !url.startsWith("http:") && !url.startsWith("https:");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The page's own title goes into the header only when no title was passed in and the
            // page is not a home ad.
            if (TextUtils.isEmpty(title) && !homeAd) {
                header.setTitleText(view.getTitle());
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back steps through pages visited inside the WebView before it closes the activity.
        if (wvCommonWeb.canGoBack()) {
            wvCommonWeb.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before ButterKnife.unbind, because unbind sets wvCommonWeb to
        // null.
        wvCommonWeb.removeAllViews();
        wvCommonWeb.destroy();
        ButterKnife.unbind(this);
        super.onDestroy();
    }

}

/*
 * Shows one news item in a WebView, with a share action in its header. initIntentData reads the
 * item into news. initHeader builds the title bar from it, and initContentView resolves the item's
 * address and loads it. Both later steps read news, so initIntentData has to run before them. The
 * resolved address is kept in url, which the share action reads, so sharing sends the link the
 * page actually loaded. Back handling and onDestroy both act on the WebView that initContentView
 * sets up.
 */
package hk.talvebex.hxsc.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.HomeNewsBean;
import hk.talvebex.hxsc.cache.WebViewUtils;
import hk.talvebex.hxsc.share.Platform;
import hk.talvebex.hxsc.share.ShareDialog;
import hk.talvebex.hxsc.share.ShareDialogListener;
import hk.talvebex.hxsc.share.ShareInfo;
import hk.talvebex.hxsc.share.ShareInfoBuilder;
import hk.talvebex.hxsc.share.ShareLauncher;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.base.HeaderListener;
import hk.talvebex.hxsc.ui.base.HeaderView;

/**
 * 资讯详情: the page of the news item passed as "news" (a HomeNewsBean), under its title. A url
 * starting with "/" is a path on the site, taken on the hxsc.server base when that is set. 分享
 * on the title bar shares the page's title, link and picture.
 */
public class NewsDetailAcitity extends BaseActivity2 {

    WebView wvNewsDetail;
    HeaderView titleBar;
    private HomeNewsBean news;
    /**
     * The page address after resolution. It stays null until initContentView has run.
     */
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
    }

    @Override
    public void initIntentData() {
        super.initIntentData();
        news = (HomeNewsBean) extras.getSerializable("news");
    }

    @Override
    public void initHeader() {
        super.initHeader();
        titleBar = new HeaderView(this);
        titleBar.setTitleText(news.getTitle());
        titleBar.setRightText("分享");
        titleBar.setHeaderActions(new HeaderListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                ShareDialog dialog = new ShareDialog(NewsDetailAcitity.this);
                dialog.listener = new ShareDialogListener() {
                    @Override
                    public void onPlatformSelected(ShareDialog dialog, Platform platform) {
                        dialog.dismiss();
                        ShareInfoBuilder builder = new ShareInfoBuilder();
                        // Reads the shown title back from the header's text view, which initHeader
                        // filled from news.getTitle().
                        builder.title = titleBar.getTitleText().getText().toString();
                        builder.url = url;
                        builder.imageUrl = news.getImagePath();
                        builder.defaultImg = R.mipmap.ic_launcher;
                        ShareLauncher.share(NewsDetailAcitity.this, platform, new ShareInfo(builder));
                    }
                };
                dialog.show();
            }
        });
        setHeaderLayout(titleBar);
    }

    @Override
    public void initContentView() {
        wvNewsDetail = (WebView) findViewById(R.id.wv_common_web);
        WebViewUtils.initSettings(wvNewsDetail.getSettings());
        wvNewsDetail.setWebChromeClient(new NewsDetailChromeClient(this));
        wvNewsDetail.setWebViewClient(new WebViewClient() {
            // Returning true cancels the navigation, so links with other schemes do nothing on
            // this page. http and https links return false and open in place.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // only http(s) links are loaded inside the WebView
                return !url.startsWith("http:") && !url.startsWith("https:");
            }
        });
        url = news.getUrl();
        if (url.startsWith("/")) {
            url = System.getProperty("hxsc.server", "https://www.shop.example") + url;
        }
        wvNewsDetail.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history before leaving the screen.
        if (wvNewsDetail.canGoBack()) {
            wvNewsDetail.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Child views are removed and the WebView is destroyed before super.onDestroy runs, so the
        // view is released while the activity is still being torn down.
        wvNewsDetail.removeAllViews();
        wvNewsDetail.destroy();
        super.onDestroy();
    }
}

/*
 * Shows the merchant agreement in a WebView and gates the next step on a read-and-agree check box.
 * initContentView builds the WebView, places it in the bound container and requests the agreement,
 * and BusinessProtocolCallback loads the returned content. The web client reveals the check box
 * row once a page finishes. The header's right text is green while the box is checked, and its
 * click opens BusinessFillInfoActivity only then. A ShopInfoEvent on the EventBus closes this
 * screen.
 */
package hk.talvebex.hxsc.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.event.ShopInfoEvent;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.base.HeaderView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BusinessProtocolActivity extends BaseActivity2 {

    @Bind(R.id.rl_webview_container)
    RelativeLayout rlWebviewContainer;

    @Bind(R.id.cb_read_and_agree)
    CheckBox cbReadAndAgree;

    @Bind(R.id.ll_agree_cb)
    LinearLayout llAgreeCb;

    HeaderView titleBar;

    WebView webView;

    @Override
    public final void initHeader() {
        titleBar = new HeaderView(this);
        titleBar.getHeadViewContainer().setBackgroundColor(getResources().getColor(R.color.main_white));
        titleBar.getTitleText().setTextColor(getResources().getColor(R.color.txt_9_black));
        titleBar.setRightText("下一步");
        titleBar.getRightText().setTextColor(getResources().getColor(R.color.txt_4_gray));
        titleBar.setTitleText(R.string.business_protocol_title);
        titleBar.setHeaderActions(new BusinessProtocolHeaderListener(this));
        setHeaderLayout(titleBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_protocol);
        ButterKnife.bind(this);
        // Registered so that onCommitShopEvent can close this screen; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        // ButterKnife does not manage the WebView because it is created in code, so it is emptied
        // and destroyed here explicitly.
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public final void initContentView() {

        // Created in code rather than in the layout, then added to the bound container below at
        // full width, with a height that wraps its content.
        webView = new WebView(this);
        // Fully transparent, so the container's background shows through.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置 缓存模式
        webView.setScrollbarFadingEnabled(false);

        // add webview to layout
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlWebviewContainer.addView(webView, layoutParams);
        webView.setFocusable(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        webView.setWebViewClient(new BusinessProtocolWebViewClient(this));

        // Matches the Next colour to a box that is already checked, since the listener set below
        // reacts only to later changes.
        if(cbReadAndAgree.isChecked()) {
            titleBar.getRightText().setTextColor(getResources().getColor(R.color.main_green));
        }

        cbReadAndAgree.setOnCheckedChangeListener(new ReadAgreeCheckedListener(this));

        RequestConfig requestConfig = new RequestConfig();
        requestConfig.url = "https://home.shop.example/api/Agreement";
        requestConfig.addParam("type", "3");
        HttpClient.getInstance().getAsync(requestConfig, new BusinessProtocolCallback(this));
    }

    /**
     * MAIN thread mode delivers on the main thread, and any ShopInfoEvent posted while this screen
     * is registered finishes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommitShopEvent(ShopInfoEvent event) {
        finish();
    }
}

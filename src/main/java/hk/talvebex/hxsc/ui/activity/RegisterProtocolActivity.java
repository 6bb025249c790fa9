/*
 * Loads the registration agreement into a WebView in two steps. initContentView asks the Agreement
 * endpoint for the page address, and onResult loads that address when the response carries Code 1.
 * Any other Code shows the server's Message and leaves the WebView empty. A network or parse
 * failure shows a fixed retry message instead. Every callback checks isFinishing first, so a
 * response that arrives after the user has left touches neither the WebView nor a toast.
 */
package hk.talvebex.hxsc.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.WebViewUtils;
import hk.talvebex.hxsc.net.Callback;
import hk.talvebex.hxsc.net.HttpClient;
import hk.talvebex.hxsc.net.RequestConfig;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.base.HeaderView;
import hk.talvebex.hxsc.widget.BackPressHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户协议: the registration and software agreement, opened from the register page and About us.
 * Its address comes from the Agreement endpoint (type "1"), as the merchant agreement (type "3")
 * does in BusinessProtocolActivity.
 */
public class RegisterProtocolActivity extends BaseActivity2 {

    WebView wvProtocol;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
    }

    @Override
    public void initHeader() {
        super.initHeader();
        HeaderView header = new HeaderView(this);
        header.setTitleText(R.string.register_protocol_title);
        header.setHeaderActions(new BackPressHandler(this));
        setHeaderLayout(header);
    }

    @Override
    public void initContentView() {
        wvProtocol = (WebView) findViewById(R.id.wv_common_web);
        WebViewUtils.initSettings(wvProtocol.getSettings());
        RequestConfig requestConfig = new RequestConfig();
        requestConfig.url = "https://home.shop.example/api/Agreement";
        requestConfig.addParam("type", "1");
        // The request is asynchronous, and onStart shows nothing, so the page stays blank until
        // the result arrives.
        HttpClient.getInstance().getAsync(requestConfig, new Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(String json) {
                if (!isFinishing()) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.getInt("Code") == 1) {
                            // AgreementContent is the address of the agreement page.
                            wvProtocol.loadUrl(jsonObject.getJSONObject("Data").getString("AgreementContent"));
                        } else {
                            ActivityNavigator.showToast(activity, jsonObject.getString("Message"));
                        }
                    } catch (JSONException e) {
                        // A malformed response or a missing key reaches the same toast as a
                        // network failure, through this callback's own onError.
                        onError(e);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (!isFinishing()) {
                    ActivityNavigator.showToast(activity, "获取协议失败!,请稍后再试!");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The WebView's children are removed and the view is destroyed before super.onDestroy
        // runs, so it is released while the activity is still being torn down.
        wvProtocol.removeAllViews();
        wvProtocol.destroy();
        super.onDestroy();
    }
}

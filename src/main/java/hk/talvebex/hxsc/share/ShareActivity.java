/*
 * Runs one share as a transparent activity with no title bar. It reads the ShareInfo stored under
 * the "shareInfo" extra, builds the helper for its platform, and starts the share right away.
 * Results arrive three ways: the QQ SDK through onActivityResult into the IUiListener methods, the
 * Weibo SDK through handleWeiboResponse into onResponse, and a ShareResultEvent on the EventBus. A
 * resume counter also closes the activity once the user comes back from the target app. onDestroy
 * releases whichever helper was created and unregisters from the EventBus.
 */
package hk.talvebex.hxsc.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.log.LogUtils;
import hk.talvebex.hxsc.event.ShareResultEvent;
import hk.talvebex.hxsc.share.platform.QqShare;
import hk.talvebex.hxsc.share.platform.WeChatShare;
import hk.talvebex.hxsc.share.platform.WeiboShare;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分享页面
 */
public class ShareActivity extends Activity implements IWeiboHandler.Response, IUiListener {

    /**
     * Null when the intent carries no "shareInfo" extra; onCreate then finishes at once.
     */
    private ShareInfo shareInfo;
    /**
     * Only the helper that matches shareInfo.platform is created, and the others stay null.
     * onDestroy checks each one for null before releasing it.
     */
    private QqShare qqShare;
    private WeChatShare wechatShare;
    private WeiboShare weiboShare;

    /**
     * Passes QQ share results to the Tencent SDK, which calls back into onComplete, onCancel or
     * onError on this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ 分享的回调请求码
        if (requestCode == 10103)
           Tencent.onActivityResultData(requestCode,resultCode,data,this);
    }

    /**
     * onCancel and onComplete come from the QQ SDK through the listener given to QqShare, and both
     * just close the activity.
     */
    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void onComplete(Object o) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A deserialized copy of what ShareLauncher put in the bundle, so changes made here do not
        // reach the caller's object.
        shareInfo = (ShareInfo) getIntent().getSerializableExtra("shareInfo");
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent background lets the calling screen show through while the target app
        // opens.
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_share);
        // Registers before the null check so that the unregister in onDestroy always has a
        // matching register, even on an early finish.
        EventBus.getDefault().register(this);
        if (shareInfo == null) finish();
        else {
            LogUtils.logWarn("share_data->" + shareInfo.toString());
            // Each branch first checks that the target app is installed; if the QQ or WeChat app
            // is missing, the user sees a toast and the activity closes.
            if (shareInfo.platform.equals(Platform.QQ)) {
                qqShare = new QqShare(ShareActivity.this, shareInfo, ShareActivity.this);
                if (qqShare.isAvailable()) qqShare.share();
                else {
                    ActivityNavigator.showToast(this, "没有安装QQ应用!");
                    finish();
                }
            } else if (shareInfo.platform.equals(Platform.Wechat)) {
                wechatShare = new WeChatShare(this, shareInfo);
                // Wechat sends to a chat through shareWebpage, while WechatCircle sends to the
                // timeline through shareTimeline.
                if (wechatShare.isAvailable()) wechatShare.shareWebpage();
                else {
                    ActivityNavigator.showToast(this, "没有安装微信应用!");
                    finish();
                }
            } else if (shareInfo.platform.equals(Platform.WechatCircle)) {
                wechatShare = new WeChatShare(this, shareInfo);
                if (wechatShare.isAvailable()) wechatShare.shareTimeline();
                else {
                    ActivityNavigator.showToast(this, "没有安装微信应用!");
                    finish();
                }
            } else if (shareInfo.platform.equals(Platform.SinaWeibo)) {
                weiboShare = new WeiboShare(ShareActivity.this, shareInfo);
                // When the activity is recreated from saved state, the Weibo response carried by
                // the launching intent is handled before sharing.
                if (savedInstanceState != null)  weiboShare.api.handleWeiboResponse(getIntent(), this);
                if (weiboShare.api.isWeiboAppInstalled()) weiboShare.share();
                 else ActivityNavigator.showToast(this, "没有安装微博应用!");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Frees only the SDK objects this instance created.
        if (qqShare != null)  qqShare.tencent.releaseResource();
        if (wechatShare != null)  wechatShare.api.unregisterApp();
        if (weiboShare != null)  weiboShare.api = null;
    }

    /**
     * Only shows the SDK error detail and does not finish; the activity stays open until another
     * callback or the resume check closes it.
     */
    @Override
    public void onError(UiError uiError) {
        ActivityNavigator.showToast(this, "Error Message: " + uiError.errorDetail);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The Weibo SDK returns to this activity with a new intent, and the response parsed from
        // it is delivered to onResponse.
        super.onNewIntent(intent);
        if (shareInfo.platform.equals(Platform.SinaWeibo)) weiboShare.api.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // OK, cancel and fail all close the activity, and fail also shows the message; any other
        // code leaves it open.
        if (baseResponse != null) {
            switch (baseResponse.errCode) {
                case WBConstants.ErrorCode.ERR_OK:
                   finish();
                    break;
                case WBConstants.ErrorCode.ERR_CANCEL:
                    finish();
                    break;
                case WBConstants.ErrorCode.ERR_FAIL:
                    ActivityNavigator.showToast(this, "Error Message: " + baseResponse.errMsg);
                    finish();
                    break;
            }
        }
    }

    /**
     * Counts onResume calls. The first resume happens at launch: 0 > 0 is false, so the count
     * becomes 1. Coming back from the share app resumes again, 1 > 0 is true, and the activity
     * finishes whatever the share outcome was.
     */
    private int resumeCount = 0;

    @Override
    protected void onResume() {
        super.onResume();
        if (resumeCount > 0) finish();
        resumeCount++;
    }

    /**
     * Runs on the main thread so the toast and finish happen there. A success event shows a toast,
     * and every event closes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(ShareResultEvent event) {
        if (event.success)  ActivityNavigator.showToast(ShareActivity.this, "分享成功!");
         finish();
    }
}

/*
 * Wraps the Tencent SDK to share a link to QQ. The constructor reads the app id from manifest
 * meta-data, strips "qq_" from it, and creates the Tencent instance. isAvailable asks whether the
 * QQ client supports SSO. share fills the parameter bundle from the payload and starts the share,
 * and results go to the listener that ShareActivity passed in.
 */
package hk.talvebex.hxsc.share.platform;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import hk.talvebex.hxsc.cache.log.LogUtils;
import hk.talvebex.hxsc.share.ShareInfo;

/**
 * <br/>说明：QQ 分享
 */

public final class QqShare extends PlatformShare {

    private IUiListener listener;

    /**
     * This is the meta-data key, not the id itself.
     */
    public final String appId = "QQ_APP_ID";
    public Tencent tencent;


    public QqShare(Activity activity, ShareInfo shareInfo, IUiListener listener) {
        super(activity, shareInfo);
        // replace removes every "qq_", so a stored value like "qq_123" becomes "123".
        String qqAppId = getMetaData(appId).replace("qq_", "");
        LogUtils.logWarn("QQ share-> " + qqAppId);
        tencent = Tencent.createInstance(qqAppId, activity);
        this.listener = listener;
    }

    public boolean isAvailable() {
        return tencent.isSupportSSOLogin(activity);
    }

    public void share() {
        final Bundle params = new Bundle();
        params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE, com.tencent.connect.share.QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TITLE, shareInfo.title);
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_SUMMARY,shareInfo.summary);
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TARGET_URL, shareInfo.url);
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_IMAGE_URL, shareInfo.imageUrl);
        // The label comes from getAppName in the base class.
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_APP_NAME, getAppName());
        params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_EXT_INT, 0);
        tencent.shareToQQ(activity, params, listener);
    }
}

/*
 * Shares the payload to Weibo as a multi-message that holds the title as text plus a webpage
 * object for the URL. The constructor reads the app key from manifest meta-data, strips "wb_" from
 * it, and creates and registers the share API. ShareActivity also uses that API to check that
 * Weibo is installed and to handle responses. share fills the text and webpage fields on the
 * calling thread and loads the thumbnail on a worker thread, with the same Glide-or-default
 * fallback as the WeChat helper. It then switches back to the UI thread to attach the thumbnail
 * and send the request.
 */
package hk.talvebex.hxsc.share.platform;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

import hk.talvebex.hxsc.cache.log.LogUtils;
import hk.talvebex.hxsc.share.ShareInfo;

/**
 * <br/>说明：新浪微博分享
 */

public final class WeiboShare extends PlatformShare {

    /**
     * This is the meta-data key, not the key value.
     */
    public final String appKey = "WEIBO_APP_KEY";

    public IWeiboShareAPI api;

    public WeiboShare(final Activity activity, ShareInfo shareInfo) {
        super(activity, shareInfo);
        // replace removes every "wb_", not only a leading one.
        String wbAppKey = getMetaData(appKey).replace("wb_", "");
        LogUtils.logWarn("sina share-> " + wbAppKey);
        api = WeiboShareSDK.createWeiboAPI(activity, wbAppKey);
        api.registerApp();
    }

    public void share() {
        final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = shareInfo.title;
        weiboMessage.textObject = textObject;

        final WebpageObject mediaObject = new WebpageObject();
        // Each share gets a freshly generated GUID as its identifier.
        mediaObject.identify = Utility.generateGUID();

        mediaObject.title = shareInfo.title;
        // A summary over 140 characters keeps its first 137 and gets "..." appended. For example,
        // 200 characters become 137 + 3 = 140. A summary of exactly 140 characters is kept as is.
        mediaObject.description = (!TextUtils.isEmpty(shareInfo.summary) && shareInfo.summary.length() > 140) ? shareInfo.summary.substring(0, 137) + "..." : shareInfo.summary;
        mediaObject.actionUrl = shareInfo.url;
        // The title is used as both the text object and the webpage's default text.
        mediaObject.defaultText = shareInfo.title;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp;
                if (TextUtils.isEmpty(shareInfo.imageUrl)) {
                    bmp = BitmapFactory.decodeResource(activity.getResources(), shareInfo.defaultImg);
                }  else {
                    try {
                        bmp = Glide.with(activity).load(shareInfo.imageUrl).asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    } catch (Exception e) {
                        e.printStackTrace();
                        bmp = BitmapFactory.decodeResource(activity.getResources(), shareInfo.defaultImg);
                    }
                }
                // Declared final so the UI-thread runnable can capture it.
                final Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                // The thumbnail is attached and the request sent on the activity's main thread;
                // sendRequest also receives that activity.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mediaObject.setThumbImage(thumbBmp);
                        weiboMessage.mediaObject = mediaObject;
                        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                        // Tags the request with the current time in milliseconds.
                        request.transaction = String.valueOf(System.currentTimeMillis());
                        request.multiMessage = weiboMessage;
                        api.sendRequest(activity, request);
                    }
                });
            }
        }).start();
    }
}

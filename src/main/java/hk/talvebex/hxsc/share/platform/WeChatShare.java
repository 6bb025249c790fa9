/*
 * Shares the payload's URL to WeChat as a webpage message, either to a chat (shareWebpage) or to
 * the timeline (shareTimeline). The constructor creates the SDK API and registers it with the app
 * id read from manifest meta-data. Each share method truncates the title and summary on the
 * calling thread. It then starts a worker thread that loads a thumbnail, scales it to 100x100, and
 * sends the request. The thumbnail comes from imageUrl through Glide, or from the defaultImg
 * resource when the URL is empty or loading fails. The two methods differ in the scene they send
 * to.
 */
package hk.talvebex.hxsc.share.platform;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import hk.talvebex.hxsc.share.ShareInfo;
import hk.talvebex.hxsc.share.util.BitmapUtil;

/**
 * <br/>说明：微信分享
 */

public final class WeChatShare extends PlatformShare {

    /**
     * This is the meta-data key, not the app id.
     */
    public final String appId = "WEIXIN_APP_ID";

    public IWXAPI api;

    public WeChatShare(Activity activity, ShareInfo shareInfo) {
        super(activity, shareInfo);
        // The same meta-data value is read for both creating and registering the API.
        api = WXAPIFactory.createWXAPI(activity, getMetaData(appId));
        api.registerApp(getMetaData(appId));
    }

    public boolean isAvailable() {
        return api.isWXAppInstalled();
    }

    public void shareWebpage() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareInfo.url;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        // Keeps the first 80 characters; null, empty or shorter strings pass through unchanged.
        // For example, a 95-character title keeps characters 0 to 79.
        String title = (!TextUtils.isEmpty(shareInfo.title) && shareInfo.title.length() > 80) ? shareInfo.title.substring(0, 80) : shareInfo.title;
        String description = (!TextUtils.isEmpty(shareInfo.summary) && shareInfo.summary.length() > 80) ? shareInfo.summary.substring(0, 80) : shareInfo.summary;
        msg.title = title;
        msg.description = description;
        msg.mediaObject = webpage;
        // A worker thread is used because Glide's get() blocks until the image has loaded. msg is
        // final so the runnable can fill in thumbData.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp;
                if (TextUtils.isEmpty(shareInfo.imageUrl)) {
                    bmp = BitmapFactory.decodeResource(activity.getResources(), shareInfo.defaultImg);
                } else {
                    try {
                        // SIZE_ORIGINAL fetches the image at full size; it is scaled down below.
                        bmp = Glide.with(activity).load(shareInfo.imageUrl).asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any loading failure falls back to the bundled default image.
                        bmp = BitmapFactory.decodeResource(activity.getResources(), shareInfo.defaultImg);
                    }
                }
                // A fixed 100x100 size that ignores the aspect ratio; filtering smooths the
                // downscale.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                msg.thumbData = BitmapUtil.toByteArray(thumbBmp);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Tags the request with "webpage" followed by the current time in milliseconds.
                req.transaction = "webpage" + System.currentTimeMillis();
                // WXSceneSession sends the message to a chat.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                req.message = msg;
                // The request is sent from the worker thread, not the UI thread.
                api.sendReq(req);
            }
        }).start();
    }

    public void shareTimeline() {
        final WXMediaMessage msg = new WXMediaMessage();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareInfo.url;
        // The same 80-character truncation as in shareWebpage.
        String title = (!TextUtils.isEmpty(shareInfo.title) && shareInfo.title.length() > 80) ? shareInfo.title.substring(0, 80) : shareInfo.title;
        String description = (!TextUtils.isEmpty(shareInfo.summary) && shareInfo.summary.length() > 80) ? shareInfo.summary.substring(0, 80) : shareInfo.summary;
        msg.title = title;
        msg.description = description;
        msg.mediaObject = webpage;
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
                // The same 100x100 thumbnail as in shareWebpage.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                msg.thumbData = BitmapUtil.toByteArray(thumbBmp);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "webpage" + System.currentTimeMillis();
                // WXSceneTimeline posts the message to the timeline instead of a chat.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                req.message = msg;
                api.sendReq(req);
            }
        }).start();
    }
}

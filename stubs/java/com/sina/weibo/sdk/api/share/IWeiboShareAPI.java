// Stand-in for the Weibo share SDK: the calls to the Weibo app.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {

    boolean registerApp();

    boolean isWeiboAppInstalled();

    /** False when the Weibo app is not installed and nothing was sent. */
    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

    /** Hands the Weibo app's answer carried by the intent to the handler; false when it carries none. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}

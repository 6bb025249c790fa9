// Stand-in for the Weibo share SDK: it cannot reach a Weibo client here. A share goes to the Weibo
// app when one is installed (its package found by the package manager); the app answers by
// starting the sharing activity again with the extras _weibo_resp_errcode (WBConstants.ErrorCode)
// and _weibo_resp_errstr, which handleWeiboResponse reads.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Makes the share API for an app key.
 */
public class WeiboShareSDK {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {
            /** Registration is done with the Weibo app, so it needs one installed. */
            @Override
            public boolean registerApp() {
                return isWeiboAppInstalled();
            }

            @Override
            public boolean isWeiboAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                if (!isWeiboAppInstalled()) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE)
                        .putExtra("appKey", appKey).putExtra("transaction", request.transaction)
                        .putExtra(Intent.EXTRA_TEXT, request.multiMessage.textObject.text);
                if (request.multiMessage.mediaObject != null) {
                    intent.putExtra(Intent.EXTRA_SUBJECT, request.multiMessage.mediaObject.title)
                            .putExtra("description", request.multiMessage.mediaObject.description)
                            .putExtra("actionUrl", request.multiMessage.mediaObject.actionUrl);
                }
                activity.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra("_weibo_resp_errcode")) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra("_weibo_resp_errcode", 0);
                response.errMsg = intent.getStringExtra("_weibo_resp_errstr");
                handler.onResponse(response);
                return true;
            }
        };
    }
}

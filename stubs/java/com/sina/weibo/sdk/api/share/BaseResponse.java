// Stand-in for the Weibo share SDK: the Weibo app's answer to a request.
package com.sina.weibo.sdk.api.share;

/**
 * errCode is one of WBConstants.ErrorCode.
 */
public class BaseResponse {
    public int errCode;
    public String errMsg;
}

// Stand-in for the Weibo share SDK: its constants.
package com.sina.weibo.sdk.constant;

public class WBConstants {

    /** BaseResponse.errCode values. */
    public static class ErrorCode {
        public static final int ERR_OK = 0;
        public static final int ERR_CANCEL = 1;
        public static final int ERR_FAIL = 2;
    }
}

// Stand-in for the QQ open SDK: it cannot reach a QQ client here.
package com.tencent.tauth;

/**
 * Why a call to QQ failed.
 */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}

// Stand-in for the QQ open SDK: it cannot reach a QQ client here.
package com.tencent.tauth;

/**
 * Told how a call to QQ ended.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

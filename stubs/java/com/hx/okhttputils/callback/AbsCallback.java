// Stand-in for the okhttputils HTTP library: the callback of an async request.
package com.hx.okhttputils.callback;

import com.hx.okhttputils.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Told, on the main thread: onBefore, then onSuccess or onError, then onAfter; the progress
 * methods between. convertSuccess turns the answer into T on the HTTP thread.
 */
public abstract class AbsCallback<T> {

    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    public void onBefore(BaseRequest request) {
    }

    /** A transport failure, an HTTP status outside 2xx, or a failed conversion; call may be null. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** Never called under NO_CACHE, the only cache mode. */
    public void onCacheError(Call call, Exception e) {
    }

    /** t is null after an error, e null after a success. */
    public void onAfter(T t, Exception e) {
    }

    /** progress is a fraction from 0 to 1, networkSpeed in bytes a second. */
    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}

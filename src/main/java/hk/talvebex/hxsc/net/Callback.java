/*
 * Lets HttpClient report a request's stages: onStart first, then onResult with the body or a
 * downloaded file's path, or onError.
 */
package hk.talvebex.hxsc.net;

/**
 * 请求回调基类
 */
public abstract class Callback {

    /**
     * 请求开始
     */
    public abstract void onStart();

    /**
     * 请求完成
     */
    public void onFinish(){
    }

    /**
     * 请求结果
     *
     * @param json 返回的Json字符串
     */
    public abstract void onResult(String json);

    public abstract void onError(Exception e);

    public void onProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}

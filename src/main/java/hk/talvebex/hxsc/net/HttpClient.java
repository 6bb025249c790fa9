/*
 * Builds HTTP requests from a RequestConfig and sends them through the shared OkHttpUtils client.
 * request dispatches on requestType to a GET, a JSON or params POST, a file upload POST or a file
 * download, and postSync offers a blocking POST. Each variant applies the tag, the optional common
 * headers and the caller headers, then adds the body or params and logs the request. The async
 * variants then forward the library callbacks to the caller's Callback. The GET and POST variants
 * also check each non-empty success body for a force-update response and show the update dialog
 * only while MainApp.forceUpdating is still false. The singleton constructor registers
 * AuthInterceptor, so requests pass through its 401 handling.
 */
package hk.talvebex.hxsc.net;

import android.net.Uri;
import android.text.TextUtils;

import com.hx.okhttputils.OkHttpUtils;
import com.hx.okhttputils.callback.StringCallback;
import com.hx.okhttputils.request.BaseRequest;
import com.hx.okhttputils.request.GetRequest;
import com.hx.okhttputils.request.PostRequest;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.AppState;
import hk.talvebex.hxsc.cache.DeviceUtils;
import hk.talvebex.hxsc.cache.JsonResponseUtil;
import hk.talvebex.hxsc.cache.log.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Map.Entry;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求简单封装
 * 创建并配置请求参数,参数的含义参见{@link RequestConfig}
 */
public class HttpClient {
    /**
     * Kept for the singleton's lifetime and added to OkHttpUtils once, in the constructor.
     */
    private AuthInterceptor authInterceptor;
    /**
     * Created lazily by getInstance, and creating it registers the interceptor.
     */
    public static HttpClient instance;

    private HttpClient() {
        authInterceptor = new AuthInterceptor();
        OkHttpUtils.getInstance().addInterceptor(authInterceptor);
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance and adding the interceptor twice.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * requestType 1 is GET, 2 is a JSON or params POST, 3 is a file upload with params in the URL,
     * and 4 is a download to a file. Any other value sends nothing and runs no callback.
     */
    public final void request(final RequestConfig config, final Callback cb) {
        switch (config.requestType) {
            case 1:
                getAsync(config, cb);
                break;
            case 2:
                postAsync(config, cb);
                break;
            case 3:
                postFormAsync(config, cb);
                break;
            case 4:
                downloadAsync(config, cb);
                break;
        }
    }

    /**
     * Blocks the calling thread until the POST returns, so it cannot run on Android's main thread.
     * Returns the body, or null when the body is empty or an IOException occurs. Unlike postAsync
     * it applies no custom timeout and no force-update check.
     */
    public static String postSync(RequestConfig config) {
        String res = null;
        PostRequest post = OkHttpUtils.post(config.url);
        if (config.tag != null) {
            post.tag(config.tag);
        }
        if (config.withCommonHeaders) {
            post.headers("AppKey", "YOUR_APP_KEY");
            post.headers("AppVersion", DeviceUtils.getVersionName(MainApp.getInstance()));
            post.headers("IMEI", DeviceUtils.getDeviceId(MainApp.getInstance()));
        }
        addHeaders(config, post);
        addJsonBody(config, post);
        addParams(config, post);
        logRequest(config);
        // the default timeout is zero, so no connect timeout is set here
        if (0L > 0L) {
            post.connTimeOut(0L);
        }

        try {
            String response = post.execute();
            if (!TextUtils.isEmpty(response)) {
                res = response;
            }
        } catch (IOException e) {
            // Failures are only printed, and the caller gets null just as for an empty body.
            e.printStackTrace();
        }
        return res;
    }

    private static void addParams(RequestConfig config, BaseRequest baseRequest) {
        if (config.params != null && config.params.size() > 0) {
            baseRequest.params(config.params);
        }
    }

    /**
     * Builds a body only when config.json is set or jsonParams has entries. jsonParams are put
     * into config.json itself, changing the caller's object, or else into a new object, and they
     * overwrite existing keys. Example: json {"a":"1"} with jsonParams {a=2, b=3} sends
     * {"a":"2","b":"3"}.
     */
    private static void addJsonBody(RequestConfig config, PostRequest post) {
        if (!(config.json==null&&(config.jsonParams == null || config.jsonParams.size() <= 0))){
            JSONObject json;
            if (config.json != null) {
                json = config.json;
            } else {
                json = new JSONObject();
            }
            if (config.jsonParams != null && config.jsonParams.size() > 0) {
                for (Entry<String, String> entry : config.jsonParams.entrySet()) {
                    try {
                        json.put(entry.getKey(), entry.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            post.upJson(json.toString());
        }

    }

    /**
     * Runs after addJsonBody, so when config.json is set, its logged text already includes the
     * merged jsonParams and replaces them in the log. Each param is written as key---value
     * followed by a comma.
     */
    private static void logRequest(RequestConfig config) {
        StringBuilder paramsBuilder = new StringBuilder();
        String json = "";
        if (config.jsonParams != null) {
            json = config.jsonParams.toString();
        }
        if (config.params != null) {
            for (Entry<String, String> entry : config.params.entrySet()) {
                paramsBuilder.append(entry.getKey() + "---" + entry.getValue() + ",");
            }
        }
        if (config.json != null) {
            json = config.json.toString();
        }
        LogUtils.logVerbose(config.logTag + "链接---" + config.url + " - 传的参数--json---" + json + "---参数---" + paramsBuilder.toString());
    }

    private static void addHeaders(RequestConfig config, BaseRequest request) {
        if (config.headers != null && config.headers.size() > 0) {
            for (Entry<String, String> entry : config.headers.entrySet()) {
                request.headers(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Sends the JSON body and/or params asynchronously. When customTimeout is true, config.timeout
     * applies to connect, read and write alike.
     */
    public final void postAsync(final RequestConfig config, final Callback callback) {
        PostRequest post = OkHttpUtils.post(config.url);
        if (config.tag != null) {
            post.tag(config.tag);
        }
        if (config.withCommonHeaders) {
            post.headers("AppKey", "YOUR_APP_KEY");
            post.headers("IMEI", DeviceUtils.getDeviceId(MainApp.getInstance()));
            post.headers("AppVersion", DeviceUtils.getVersionName(MainApp.getInstance()));
        }
        if (config.customTimeout) {
            post.connTimeOut(config.timeout);
            post.readTimeOut(config.timeout);
            post.writeTimeOut(config.timeout);
        }
        addHeaders(config, post);
        addJsonBody(config, post);
        addParams(config, post);
        logRequest(config);
        // Maps the library callbacks onto the caller's: onBefore to onStart, onSuccess to
        // onResult, onError to onError and onAfter to onFinish.
        post.execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LogUtils.logJsonTagged(config.logTag + "--获取数据onError返回---", e.getMessage());
                callback.onError(e);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.logJsonTagged(config.logTag + "--获取数据onSuccess返回---", s);
                // a force-update response shows the update dialog once
                if (!TextUtils.isEmpty(s)) {
                    JSONObject ret;
                    // A JSONException from a body that is not JSON, or from a missing Data object
                    // or field, is caught, and the raw body still reaches onResult.
                    try {
                        ret = new JSONObject(s);
                        if (JsonResponseUtil.isForceUpdate(ret)) {
                            // Setting the flag before showing the dialog keeps later force-update
                            // responses from opening another one. While the app is in the
                            // background nothing is shown and the flag stays false, so a later
                            // foreground response can still show it.
                            if (!MainApp.getInstance().forceUpdating && !AppState.isInBackground(MainApp.getInstance())) {
                                MainApp.getInstance().forceUpdating = true;
                                JSONObject data = ret.getJSONObject("Data");
                                String version = data.getString("VersionNo");
                                String description = data.getString("VersionDescription");
                                String url = data.getString("DownloadURL");
                                MainApp.getInstance().showForceUpdate(version, url, description);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs whether or not a force update was found, so the caller gets every
                // successful body.
                callback.onResult(s);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                callback.onStart();
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                callback.onFinish();
            }

            // Only defers to the library, so the caller's Callback never hears of cache errors.
            @Override
            public void onCacheError(Call call, Exception e) {
                super.onCacheError(call, e);
            }
        });
    }

    /**
     * Mirrors postAsync, except that no JSON body is added.
     */
    public final void getAsync(final RequestConfig config, final Callback callback) {
        GetRequest get = OkHttpUtils.get(config.url);
        if (config.tag != null) {
            get.tag(config.tag);
        }
        if (config.withCommonHeaders) {
            get.headers("AppKey", "YOUR_APP_KEY");
            get.headers("AppVersion", DeviceUtils.getVersionName(MainApp.getInstance()));
            get.headers("IMEI", DeviceUtils.getDeviceId(MainApp.getInstance()));
        }
        if (config.customTimeout) {
            get.connTimeOut(config.timeout);
            get.readTimeOut(config.timeout);
            get.writeTimeOut(config.timeout);
        }
        addHeaders(config, get);
        addParams(config, get);
        logRequest(config);
        get.execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LogUtils.logJsonTagged(config.logTag + "--获取数据onError返回---", e.getMessage());
                callback.onError(e);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.logJsonTagged(config.logTag + "--获取数据onSuccess返回---", s);
                // a force-update response shows the update dialog once
                if (!TextUtils.isEmpty(s)) {
                    JSONObject ret;
                    try {
                        ret = new JSONObject(s);
                        if (JsonResponseUtil.isForceUpdate(ret)) {
                            if (!MainApp.getInstance().forceUpdating && !AppState.isInBackground(MainApp.getInstance())) {
                                MainApp.getInstance().forceUpdating = true;
                                JSONObject data = ret.getJSONObject("Data");
                                String version = data.getString("VersionNo");
                                String description = data.getString("VersionDescription");
                                String url = data.getString("DownloadURL");
                                MainApp.getInstance().showForceUpdate(version, url, description);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                callback.onResult(s);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                callback.onStart();
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                callback.onFinish();
            }
        });
    }

    /**
     * Parameters go into the query string, URL-encoded, not the body. Only AppKey and AppVersion are
     * sent as common headers.
     */
    private void postFormAsync(RequestConfig config, final Callback callback) {
        String url = config.url;
        Map<String, String> params = config.params;
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(url).append("?");
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                urlBuilder.append(Uri.encode(key)).append("=").append(Uri.encode(params.get(key))).append("&");
            }
        }
        // Always removes the last character: the final '&' when there are params, or the '?' when
        // there are none. Example: url u with params {a=1, b=2} gives u?a=1&b=2, in the map's key
        // order, and with no params just u.
        url = urlBuilder.deleteCharAt(urlBuilder.length() - 1).toString();
        PostRequest postForm = OkHttpUtils.postFile(url);
        if (config.tag != null) {
            postForm.tag(config.tag);
        }
        if (config.withCommonHeaders) {
            postForm.headers("AppKey", "YOUR_APP_KEY");
            postForm.headers("AppVersion", DeviceUtils.getVersionName(MainApp.getInstance()));
        }
        addHeaders(config, postForm);
        addJsonBody(config, postForm);
        if (config.file == null) {
            // A missing file is only reported in a toast. The request is still sent without the
            // file part.
            ActivityNavigator.showToast(MainApp.getInstance(), "文件路劲不对");
        } else {
            // The part is named after the file itself, so a.jpg is sent under the field name
            // a.jpg.
            postForm.params(config.file.getName(), config.file);
        }
        logRequest(config);
        // No force-update check happens here, and upProgress only defers to the library, so
        // Callback.onProgress is never called for uploads.
        postForm.execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                callback.onStart();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LogUtils.logJsonTagged(config.logTag + "--获取数据onError返回---", e.getMessage());
                callback.onError(e);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.logJsonTagged(config.logTag + "--获取数据onSuccess返回---", s);
                callback.onResult(s);
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                callback.onFinish();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.upProgress(currentSize, totalSize, progress, networkSpeed);
            }
        });
    }

    /**
     * Saves the response into config.downloadDir under config.fileName, both usually set by the
     * two-argument RequestConfig constructor. Progress goes to onProgress, success passes the
     * saved file's absolute path to onResult, and onFinish is not called here.
     */
    public final void downloadAsync(final RequestConfig config, final Callback callback) {
        GetRequest get = OkHttpUtils.get(config.url);
        if (config.tag != null) {
            get.tag(config.tag);
        }
        // Only AppKey and AppVersion are sent here. IMEI is added only by getAsync, postAsync and
        // postSync.
        if (config.withCommonHeaders) {
            get.headers("AppKey", "YOUR_APP_KEY");
            get.headers("AppVersion", DeviceUtils.getVersionName(MainApp.getInstance()));
        }
        addHeaders(config, get);
        addParams(config, get);
        logRequest(config);
        get.execute(new com.hx.okhttputils.callback.FileCallback(config.downloadDir, config.fileName) {
            @Override
            public final void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                callback.onProgress(currentSize, totalSize, progress, networkSpeed);
            }

            @Override
            public final void onBefore(BaseRequest request) {
                super.onBefore(request);
                callback.onStart();
            }

            @Override
            public final void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LogUtils.logJsonTagged(config.logTag + "--获取数据onError返回---", e.getMessage());
                callback.onError(e);
            }

            @Override
            public final void onSuccess(File s, Call call, Response response) {
                // For downloads the result string is a file path, not a response body.
                callback.onResult(s.getAbsolutePath());
            }
        });
    }

}

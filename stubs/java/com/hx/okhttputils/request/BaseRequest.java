// Stand-in for the okhttputils HTTP library: what GET and POST requests share.
package com.hx.okhttputils.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hx.okhttputils.OkHttpUtils;
import com.hx.okhttputils.callback.AbsCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request's URL, headers, params, tag and own timeouts (milliseconds; 0 keeps the global
 * ones). When the system property hxsc.server is set (e.g. http://127.0.0.1:8321), the request
 * goes to that scheme, host and port with the path and query of the URL the code wrote.
 */
public abstract class BaseRequest {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Object tag;
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;

    protected BaseRequest(String url) {
        this.url = url;
    }

    /** OkHttpUtils.cancelTag with an equal tag cancels the request. */
    public void tag(Object tag) {
        this.tag = tag;
    }

    /** Replaces a header of the same name; a null value sends none. */
    public void headers(String key, String value) {
        if (value != null) {
            headers.put(key, value);
        }
    }

    public void params(Map<String, String> params) {
        this.params.putAll(params);
    }

    public void connTimeOut(long millis) {
        connTimeOut = millis;
    }

    public void readTimeOut(long millis) {
        readTimeOut = millis;
    }

    public void writeTimeOut(long millis) {
        writeTimeOut = millis;
    }

    /** Puts the params and the body in place; a body reports its upload to the callback, if any. */
    protected abstract Request generateRequest(Request.Builder builder, HttpUrl url, AbsCallback<?> callback);

    /** Runs on the calling thread: the body of a 2xx answer, else an IOException. */
    public String execute() throws IOException {
        try (Response response = newCall(null).execute()) {
            log(response.request().method() + " " + response.request().url() + " -> " + response.code());
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            return response.body().string();
        }
    }

    /**
     * Sends in the background; the callback hears of it on the main thread. An answer outside 2xx
     * goes to onError. A request cancelled by tag calls nothing more.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        final Handler delivery = OkHttpUtils.getInstance().getDelivery();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onBefore(this);
        } else {
            delivery.post(() -> callback.onBefore(this));
        }
        final Call call;
        try {
            call = newCall(callback);
        } catch (RuntimeException e) {
            deliverError(callback, null, null, e);
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                log(call.request().method() + " " + call.request().url() + " failed: " + e);
                deliverError(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                log(call.request().method() + " " + call.request().url() + " -> " + response.code());
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    final T t = callback.convertSuccess(response);
                    delivery.post(() -> {
                        if (!call.isCanceled()) {
                            callback.onSuccess(t, call, response);
                            callback.onAfter(t, null);
                        }
                    });
                } catch (Exception e) {
                    deliverError(callback, call, response, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private <T> void deliverError(final AbsCallback<T> callback, final Call call, final Response response, final Exception e) {
        OkHttpUtils.getInstance().getDelivery().post(() -> {
            if (call == null || !call.isCanceled()) {
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }

    private Call newCall(AbsCallback<?> callback) {
        Request.Builder builder = new Request.Builder().tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
            OkHttpClient.Builder clientBuilder = client.newBuilder();
            if (connTimeOut > 0) clientBuilder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            if (readTimeOut > 0) clientBuilder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) clientBuilder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            client = clientBuilder.build();
        }
        HttpUrl written = HttpUrl.get(url);
        String server = System.getProperty("hxsc.server");
        if (server != null && !server.isEmpty()) {
            HttpUrl base = HttpUrl.get(server);
            written = written.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        }
        return client.newCall(generateRequest(builder, written, callback));
    }

    private static void log(String message) {
        String tag = OkHttpUtils.getInstance().getDebugTag();
        if (tag != null) {
            Log.d(tag, message);
        }
    }
}

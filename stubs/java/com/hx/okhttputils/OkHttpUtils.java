// Stand-in for the okhttputils HTTP library (served by no registry): a small client on OkHttp 3
// with only the members this app calls. With the system property hxsc.server set, every request
// goes to that base with the path and query the code wrote (see BaseRequest).
package com.hx.okhttputils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hx.okhttputils.cache.CacheMode;
import com.hx.okhttputils.cookie.CookieJarImpl;
import com.hx.okhttputils.cookie.store.PersistentCookieStore;
import com.hx.okhttputils.request.GetRequest;
import com.hx.okhttputils.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * The shared client: global timeouts, cookie jar and interceptors, the request factories, and
 * cancelling by tag. Callbacks of async requests run on the main thread.
 */
public class OkHttpUtils {
    private static final OkHttpUtils INSTANCE = new OkHttpUtils();
    private static Context context;
    private OkHttpClient client = new OkHttpClient();
    private CookieJarImpl cookieJar;
    private String debugTag;

    /** Keeps the application context, which PersistentCookieStore reads its preferences from. */
    public static void init(Context app) {
        context = app.getApplicationContext();
    }

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return context;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    /** Sends the upJson text as a JSON body, else the params as a form. */
    public static PostRequest post(String url) {
        return new PostRequest(url, false);
    }

    /** Sends the params and files as a multipart form. */
    public static PostRequest postFile(String url) {
        return new PostRequest(url, true);
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** Posts to the main thread. */
    public Handler getDelivery() {
        return new Handler(Looper.getMainLooper());
    }

    /** Logs each request and its answer under the given tag; null turns logging off. */
    public OkHttpUtils debug(String tag) {
        debugTag = tag;
        return this;
    }

    public String getDebugTag() {
        return debugTag;
    }

    public OkHttpUtils setConnectTimeout(long millis) {
        client = client.newBuilder().connectTimeout(millis, TimeUnit.MILLISECONDS).build();
        return this;
    }

    public OkHttpUtils setReadTimeOut(long millis) {
        client = client.newBuilder().readTimeout(millis, TimeUnit.MILLISECONDS).build();
        return this;
    }

    public OkHttpUtils setWriteTimeOut(long millis) {
        client = client.newBuilder().writeTimeout(millis, TimeUnit.MILLISECONDS).build();
        return this;
    }

    /** NO_CACHE is the only mode: no answer is kept, every request goes to the server. */
    public OkHttpUtils setCacheMode(CacheMode cacheMode) {
        return this;
    }

    /** How long a cached answer stays valid (-1: forever); with NO_CACHE nothing is cached. */
    public OkHttpUtils setCacheTime(long cacheTime) {
        return this;
    }

    /** Cookies from every answer go into the store and are sent with every later request. */
    public OkHttpUtils setCookieStore(PersistentCookieStore cookieStore) {
        cookieJar = new CookieJarImpl(cookieStore);
        client = client.newBuilder().cookieJar(cookieJar).build();
        return this;
    }

    public CookieJarImpl getCookieJar() {
        return cookieJar;
    }

    public OkHttpUtils addInterceptor(Interceptor interceptor) {
        client = client.newBuilder().addInterceptor(interceptor).build();
        return this;
    }

    /** Cancels the queued and running requests given this tag; their callbacks are not called. */
    public void cancelTag(Object tag) {
        List<Call> calls = new ArrayList<>(client.dispatcher().queuedCalls());
        calls.addAll(client.dispatcher().runningCalls());
        for (Call call : calls) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}

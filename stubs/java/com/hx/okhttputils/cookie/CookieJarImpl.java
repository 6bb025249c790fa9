// Stand-in for the okhttputils HTTP library: the OkHttp cookie jar over its cookie store.
package com.hx.okhttputils.cookie;

import com.hx.okhttputils.cookie.store.PersistentCookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Saves the cookies of each answer in the store and sends the matching ones with each request.
 */
public class CookieJarImpl implements CookieJar {
    private final PersistentCookieStore cookieStore;

    public CookieJarImpl(PersistentCookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.saveCookies(cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.loadCookies(url);
    }

    public PersistentCookieStore getCookieStore() {
        return cookieStore;
    }
}

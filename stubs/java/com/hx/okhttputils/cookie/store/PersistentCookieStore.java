// Stand-in for the okhttputils HTTP library: a cookie store kept in SharedPreferences.
package com.hx.okhttputils.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.hx.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps every cookie, session cookies too, in SharedPreferences until it expires or is removed,
 * so a login outlives a restart. Needs OkHttpUtils.init first.
 */
public class PersistentCookieStore {
    private final SharedPreferences prefs;
    /** Keyed by domain + path + "|" + name, the same keys as in the preferences. */
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public PersistentCookieStore() {
        prefs = OkHttpUtils.getContext().getSharedPreferences("okhttputils_cookie", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String key = entry.getKey();
            HttpUrl url = new HttpUrl.Builder().scheme("http").host(key.substring(0, key.indexOf('/'))).build();
            Cookie cookie = Cookie.parse(url, (String) entry.getValue());
            if (cookie != null) {
                cookies.put(key, cookie);
            }
        }
    }

    /** An expired cookie removes the one it replaces. */
    public synchronized void saveCookies(List<Cookie> list) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : list) {
            String key = cookie.domain() + cookie.path() + "|" + cookie.name();
            if (cookie.expiresAt() <= System.currentTimeMillis()) {
                cookies.remove(key);
                editor.remove(key);
            } else {
                cookies.put(key, cookie);
                editor.putString(key, cookie.toString());
            }
        }
        editor.apply();
    }

    public synchronized List<Cookie> loadCookies(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : cookies.values()) {
            if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    public synchronized void removeAllCookie() {
        cookies.clear();
        prefs.edit().clear().apply();
    }
}

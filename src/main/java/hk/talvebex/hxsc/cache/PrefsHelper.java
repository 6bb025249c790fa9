/*
 * Wraps one private preferences file named at construction, reading strings with a fallback and
 * writing or clearing them.
 */
package hk.talvebex.hxsc.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings in one private SharedPreferences file.
 */
public final class PrefsHelper {
    private final SharedPreferences prefs;

    public PrefsHelper(Context context, String prefsName) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public final String get(String key, String def) {
        return prefs.getString(key, def);
    }

    public final void put(String key, String value) {
        // apply saves in the background without waiting, so a following get already sees the new
        // value.
        prefs.edit().putString(key, value).apply();
    }

    public final void clear() {
        prefs.edit().clear().apply();
    }
}

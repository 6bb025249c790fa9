package hk.talvebex.hxsc.cache;

import org.json.JSONObject;

/**
 * Reads the Code of a backend reply {Code, Message, Data}.
 */
public final class JsonResponseUtil {

    public static boolean isSuccess(JSONObject json) {
        return json.optInt("Code") == 1;
    }

    /**
     * Code 3: the app is too old and must be updated.
     */
    public static boolean isForceUpdate(JSONObject json) {
        return json.optInt("Code") == 3;
    }
}

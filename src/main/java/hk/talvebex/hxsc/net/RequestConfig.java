/*
 * Holds what HttpClient needs for one request: the type selector, URL, params, headers, JSON body
 * parts, log tag, timeout, and the download target or upload file. The maps start empty and are
 * filled through the add methods. headers, jsonParams and file are package-private, so only code
 * in this package sets them directly.
 */
package hk.talvebex.hxsc.net;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 统一的请求参数配置类
 */
public final class RequestConfig {
    public Object tag = null;
    public int requestType;
    public String url;
    public Map<String, String> params = new HashMap<>();
    public boolean withCommonHeaders = true;
    Map<String, String> headers = new HashMap<>();
    Map<String, String> jsonParams = new HashMap<>();
    public JSONObject json;
    public Object logTag = null;
    public boolean customTimeout = false;
    /**
     * Read only when customTimeout is true.
     */
    public long timeout;
    public String downloadDir;
    public String fileName;
    File file;

    public RequestConfig() {
    }

    public RequestConfig(String downloadDir, String fileName) {
        this.downloadDir = downloadDir;
        this.fileName = fileName;
    }

    public final void addParam(String key, String value) {
        params.put(key, value);
    }

    public final void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public final void addJsonParam(String key, String value) {
        jsonParams.put(key, value);
    }
}

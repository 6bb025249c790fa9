package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend and its OSS bucket, on the JDK's HTTP server at 127.0.0.1.
 * Answers {@code /api/<Name>} with the envelope {Code, Message, Data} (Code 1 success, 0 refused
 * with a Chinese Message; HTTP 401 for logged-in calls without a session) from a {@link Store}
 * seeded from stubs/data/backend/seed.json. Keeps OSS objects at {@code /<bucket>/<key>} and serves
 * the app download, the contract PDF and the web pages it links to. Every URL it hands out starts
 * with {@link #baseUrl()}.
 * <p>Seeded users (phone / password): 13800000001 / 123456 and 13800000002 / 123456, merchants
 * with the approved shops "1" and "2"; 13800000003 / 123456, a plain user.
 */
public class BackendServer {
    /** The bucket that holds the seed images; uploads may use any bucket name. */
    public static final String BUCKET = "hxsc";
    static final String COOKIE = "HXSC_SID";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final Store store = Store.load();
    final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final AccountApi account;

    /** An API handler; it throws {@link Fail} to refuse. */
    interface Handler {
        Reply handle(Call c);
    }

    static final class Route {
        final boolean login;
        final Handler handler;

        Route(boolean login, Handler handler) {
            this.login = login;
            this.handler = handler;
        }
    }

    static final class Reply {
        final Object data;
        final String message;

        Reply(Object data, String message) {
            this.data = data;
            this.message = message;
        }
    }

    /** A refused request, answered with Code 0 and this message. */
    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message, null, false, false);
        }
    }

    /** One API request: its JSON body and query fields and the session's user. */
    static final class Call {
        final JsonObject body;
        final Map<String, String> query;
        final Store.User user;
        String cookie;

        Call(JsonObject body, Map<String, String> query, Store.User user) {
            this.body = body;
            this.query = query;
            this.user = user;
        }

        /** The field from the body, else the query; "" when absent or null. */
        String s(String key) {
            JsonElement e = body.get(key);
            if (e != null && e.isJsonPrimitive()) return e.getAsString().trim();
            return query.getOrDefault(key, "").trim();
        }

        int i(String key) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                throw new Fail("参数错误");
            }
        }

        BigDecimal dec(String key, String message) {
            try {
                return new BigDecimal(s(key));
            } catch (NumberFormatException e) {
                throw new Fail(message);
            }
        }

        /** A JSON array field, also when it is sent as a string holding the array. */
        JsonArray list(String key) {
            JsonElement e = body.get(key);
            if (e != null && e.isJsonArray()) return e.getAsJsonArray();
            String text = s(key);
            try {
                return text.isEmpty() ? new JsonArray() : JsonParser.parseString(text).getAsJsonArray();
            } catch (RuntimeException ex) {
                throw new Fail("参数错误");
            }
        }
    }

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        for (String name : store.images) {
            Store.Obj o = new Store.Obj();
            o.data = resource("/backend/img/" + name);
            o.type = "image/png";
            store.objects.put(BUCKET + "/seed/" + name, o);
        }
        account = new AccountApi(this);
        new CatalogApi(this);
        new TradeApi(this);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public Store store() {
        return store;
    }

    /** The code GetVerificationCode last sent to the phone for the Type, while it is unused. */
    public String lastCode(String phone, String type) {
        synchronized (store) {
            return store.codes.get(phone + "|" + type);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    void api(String name, boolean login, Handler handler) {
        routes.put(name, new Route(login, handler));
    }

    static Reply ok(Object data, String message) {
        return new Reply(data, message);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    /** The absolute URL of a stored path: an object key ("/key") or a site path ("/m-Wap/..."). */
    String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path == null ? "" : path;
        if (path.startsWith("/m-Wap/") || path.startsWith("/page/")) return baseUrl() + path;
        String bucket = BUCKET;
        for (String k : store.objects.keySet()) {
            if (k.endsWith(path) && k.indexOf('/') == k.length() - path.length()) bucket = k.substring(0, k.indexOf('/'));
        }
        return baseUrl() + "/" + bucket + path;
    }

    private void handle(HttpExchange ex) {
        try {
            // The OSS SDK writes "//<key>" for an IP endpoint and names the bucket in the Host header.
            String path = ex.getRequestURI().toString().split("\\?", 2)[0];
            if (path.startsWith("/api/")) apiCall(ex, path.substring(5));
            else if (path.startsWith("/download/") || path.startsWith("/contract/")) file(ex, path);
            else if (path.startsWith("/page/") || path.startsWith("/m-Wap/")) page(ex, path);
            else if (path.startsWith("//")) oss(ex, ex.getRequestHeaders().getFirst("Host").split("\\.")[0] + path.substring(1));
            else oss(ex, path.substring(1));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private void apiCall(HttpExchange ex, String name) throws IOException {
        Route route = routes.get(name);
        if (route == null) {
            send(ex, 404, "text/plain", ("no such api: " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] raw = ex.getRequestBody().readAllBytes();
        JsonObject body = new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            if (e.isJsonObject()) body = e.getAsJsonObject();
        } catch (RuntimeException ignored) {
        }
        int status = 200;
        Map<String, Object> envelope;
        synchronized (store) {
            Store.User user = store.user(store.sessions.getOrDefault(cookie(ex), ""));
            Call call = new Call(body, query(ex.getRequestURI().getRawQuery()), user);
            String app = ex.getRequestHeaders().getFirst("AppVersion");
            // A forced version refuses older apps (by their AppVersion header) everywhere but the version check.
            if (app != null && store.version.isForce && !name.equals("SystemVersionGet") && account.newer(app)) {
                envelope = map("Code", 3, "Message", "当前版本过低，请更新后使用", "Data", account.update(true));
            } else if (route.login && user == null) {
                status = 401;
                envelope = map("Code", 0, "Message", "登录已失效，请重新登录", "Data", null);
            } else {
                try {
                    Reply r = route.handler.handle(call);
                    envelope = map("Code", 1, "Message", r.message, "Data", r.data);
                } catch (Fail f) {
                    envelope = map("Code", 0, "Message", f.getMessage(), "Data", null);
                }
            }
            if (call.cookie != null) {
                ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + call.cookie + "; Path=/; Max-Age=2592000; HttpOnly");
            }
        }
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static String cookie(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE)) return kv[1].replace("\"", "");
            }
        }
        return "";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String part : raw.split("&")) {
                String[] kv = part.split("=", 2);
                q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return q;
    }

    /** The current version's app download (the name SystemVersionGet hands out) and the contract PDF of a trade. */
    private void file(HttpExchange ex, String path) throws IOException {
        boolean found = false;
        synchronized (store) {
            if (path.startsWith("/download/")) found = path.equals("/download/hxsc_" + store.version.versionNo + ".apk");
            else for (Store.Order o : store.orders) found |= !o.contractId.isEmpty() && path.equals("/contract/" + o.contractId + ".pdf");
        }
        if (!found) send(ex, 404, "text/plain; charset=utf-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
        else if (path.startsWith("/download/")) send(ex, 200, "application/vnd.android.package-archive", resource("/backend/hxsc.apk"));
        else send(ex, 200, "application/pdf", resource("/backend/contract.pdf"));
    }

    /** The payment instructions (with the deposit of the OrderId given), agreement and news pages the app opens in a WebView. */
    private void page(HttpExchange ex, String path) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String title, text;
        synchronized (store) {
            if (path.equals("/page/pay")) {
                title = "保证金支付说明";
                text = "请按页面所示金额向平台账户缴纳交易保证金（交易金额的" + store.depositPercent + "%），到账后平台即时审核。";
                Store.Order o = store.order(q.getOrDefault("OrderId", ""));
                if (o != null) text += "<br>交易单 " + o.orderNo + " 应缴保证金：￥" + o.deposit;
            } else if (path.equals("/page/agreement")) {
                title = q.getOrDefault("type", "").equals("1") ? "用户注册及软件使用协议" : "商户入驻协议";
                text = store.agreements.getOrDefault(q.getOrDefault("type", ""), "");
            } else {
                Store.News n = null;
                for (Store.News x : store.news) if (x.id.equals(q.get("id"))) n = x;
                if (n == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "资讯不存在".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                title = n.title;
                text = n.releaseTime + " " + n.category + "<br>" + n.content;
            }
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + text + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** OSS objects: PUT, GET (with a byte range) and DELETE on bucket/key. */
    private void oss(HttpExchange ex, String key) throws IOException {
        String method = ex.getRequestMethod();
        ex.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        Store.Obj o = null;
        if (method.equals("PUT")) {
            o = new Store.Obj();
            o.data = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            o.type = type != null ? type : contentType(key);
        }
        synchronized (store) {
            if (method.equals("PUT")) {
                store.objects.put(key, o);
            } else if (method.equals("DELETE")) {
                store.objects.remove(key);
            }
            o = store.objects.get(key);
        }
        if (method.equals("DELETE")) {
            ex.sendResponseHeaders(204, -1);
            return;
        }
        if (o == null) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code>"
                    + "<Message>The specified key does not exist.</Message><Key>" + key + "</Key></Error>";
            send(ex, 404, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
            return;
        }
        ex.getResponseHeaders().add("ETag", "\"" + md5(o.data) + "\"");
        if (method.equals("PUT")) {
            ex.sendResponseHeaders(200, -1);
            return;
        }
        byte[] data = o.data;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        // Only the "start-end" and "start-" forms are read here, unlike OSS, which also answers a
        // suffix range such as bytes=-100 with the last bytes of the object.
        if (range != null && range.startsWith("bytes=") && data.length > 0) {
            String[] se = range.substring(6).split("-", 2);
            int start = Integer.parseInt(se[0]);
            int end = se.length > 1 && !se[1].isEmpty() ? Math.min(Integer.parseInt(se[1]), data.length - 1) : data.length - 1;
            ex.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
            data = Arrays.copyOfRange(data, start, end + 1);
            status = 206;
        }
        send(ex, status, o.type, data);
    }

    private static String contentType(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        if (k.endsWith(".gif")) return "image/gif";
        if (k.endsWith(".webp")) return "image/webp";
        return "application/octet-stream";
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            if (in == null) throw new IOException("missing resource " + name);
            return in.readAllBytes();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

// Stand-in for the okhttputils HTTP library: a POST request.
package com.hx.okhttputils.request;

import com.hx.okhttputils.OkHttpUtils;
import com.hx.okhttputils.callback.AbsCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A POST. Its body is a multipart form of the params and files when made by postFile or given a
 * file, else the upJson text as JSON, else the params as a form.
 */
public class PostRequest extends BaseRequest {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private final boolean multipart;
    private final Map<String, File> files = new LinkedHashMap<>();
    private String json;

    public PostRequest(String url, boolean multipart) {
        super(url);
        this.multipart = multipart;
    }

    public void upJson(String json) {
        this.json = json;
    }

    /** A file part under this name, with the file's own name as its filename. */
    public void params(String key, File file) {
        files.put(key, file);
    }

    @Override
    protected Request generateRequest(Request.Builder builder, HttpUrl url, AbsCallback<?> callback) {
        RequestBody body;
        if (multipart || !files.isEmpty()) {
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.addFormDataPart(param.getKey(), param.getValue());
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                String type = URLConnection.guessContentTypeFromName(file.getValue().getName());
                form.addFormDataPart(file.getKey(), file.getValue().getName(),
                        RequestBody.create(MediaType.get(type != null ? type : "application/octet-stream"), file.getValue()));
            }
            body = form.build();
        } else if (json != null) {
            body = RequestBody.create(JSON, json);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            body = form.build();
        }
        return builder.url(url).post(callback == null ? body : new ProgressBody(body, callback)).build();
    }

    /** Reports upProgress on the main thread as the body is written, at most every 100 ms and at the end. */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final AbsCallback<?> callback;

        ProgressBody(RequestBody body, AbsCallback<?> callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            final long start = System.currentTimeMillis();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long done;
                private long last = start;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    done += byteCount;
                    if (done == total || System.currentTimeMillis() - last >= 100) {
                        last = System.currentTimeMillis();
                        final long current = done;
                        final long speed = current * 1000 / Math.max(1, last - start);
                        OkHttpUtils.getInstance().getDelivery().post(() ->
                                callback.upProgress(current, total, total > 0 ? current / (float) total : 0f, speed));
                    }
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}

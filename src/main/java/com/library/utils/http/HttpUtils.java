/*
 * Builds OkHttp requests in a fluent chain. post or get picks the method, url and addParams
 * collect the data, and build rewrites the host, encodes the parameters and hands the Request to a
 * RequestCall for execution. All requests share one lazily built OkHttpClient.
 */
package com.library.utils.http;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 网络请求：HttpUtils.post()/get().url(..).addParams(..).build().execute(callback)，
 * 请求在后台执行，回调在主线程。
 * 代码中写死的服务器地址 203.0.113.10:8888 可由系统属性 leigen.server（host:port）改指到其它机器。
 */
public class HttpUtils {

    static final String FIXED_SERVER = "203.0.113.10:8888";
    static final String SERVER_PROPERTY = "leigen.server";

    private static OkHttpClient client;

    /**
     * Synchronized so that concurrent first calls build a single client; timeouts are 15 s to
     * connect and 30 s to read.
     */
    static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public static Builder post() {
        return new Builder(true);
    }

    public static Builder get() {
        return new Builder(false);
    }

    public static class Builder {
        private final boolean post;
        private String url;
        /**
         * Insertion order is kept, so form fields go out in the order they were added, and adding
         * a key again replaces its value in place.
         */
        private final Map<String, String> params = new LinkedHashMap<>();

        Builder(boolean post) {
            this.post = post;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        public RequestCall build() {
            String target = url;
            String server = System.getProperty(SERVER_PROPERTY);
            if (server != null && !server.isEmpty()) {
                target = target.replace("//" + FIXED_SERVER + "/", "//" + server + "/");
            }
            Request.Builder request = new Request.Builder().url(target);
            if (post) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> p : params.entrySet()) {
                    // Null values are sent as empty strings, because FormBody rejects a null
                    // value.
                    form.add(p.getKey(), p.getValue() == null ? "" : p.getValue());
                }
                request.post(form.build());
            }
            return new RequestCall(request.build());
        }
    }
}

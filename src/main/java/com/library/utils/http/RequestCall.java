/*
 * Runs one request asynchronously on OkHttp's dispatcher and reports back through a Callback.
 * onBefore runs on whichever thread calls execute, parsing runs on the network thread, and
 * onResponse or onError, followed by onAfter, are posted to the main thread. Exactly one of
 * onResponse or onError is posted per call.
 */
package com.library.utils.http;

import android.os.Handler;
import android.os.Looper;

import com.library.utils.http.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一次请求：execute在后台发起，onBefore/inProgress/onResponse/onError/onAfter都在主线程回调
 */
public class RequestCall {

    /**
     * Every callback receives this same id, 0.
     */
    private static final int ID = 0;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Request request;

    RequestCall(Request request) {
        this.request = request;
    }

    public void execute(final Callback callback) {
        callback.onBefore(request, ID);
        final Call call = HttpUtils.client().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(call, e, callback);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    // Non-2xx status codes are turned into an IOException so they reach onError
                    // instead of the parser.
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    final Object result = callback.parseNetworkResponse(response, ID);
                    MAIN.post(new Runnable() {
                        @Override
                        @SuppressWarnings("unchecked")
                        public void run() {
                            callback.onResponse(result, ID);
                            callback.onAfter(ID);
                        }
                    });
                } catch (Exception e) {
                    fail(call, e, callback);
                } finally {
                    // The body is closed before the posted runnable runs, so parseNetworkResponse
                    // must read the body fully and return a result that no longer needs it.
                    response.close();
                }
            }
        });
    }

    private static void fail(final Call call, final Exception e, final Callback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, ID);
                callback.onAfter(ID);
            }
        });
    }
}

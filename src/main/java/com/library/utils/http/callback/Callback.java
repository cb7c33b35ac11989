/*
 * Base for request callbacks: subclasses must convert the response and handle success and error,
 * while onBefore, onAfter and inProgress do nothing unless overridden.
 */
package com.library.utils.http.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求回调：parseNetworkResponse在后台线程把响应转成T，其余方法在主线程调用
 */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    public void inProgress(float progress, long total, int id) {
    }

    /**
     * RequestCall calls this off the main thread, and any exception thrown here is delivered to
     * onError.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}

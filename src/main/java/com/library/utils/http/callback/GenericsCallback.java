/*
 * Reads the whole body as a string and lets JsonSerializer turn it into T.
 */
package com.library.utils.http.callback;

import com.library.utils.http.JsonSerializer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 把JSON响应体转成子类声明的类型T
 */
public abstract class GenericsCallback<T> extends Callback<T> {
    private final JsonSerializer serializer;

    public GenericsCallback(JsonSerializer serializer) {
        this.serializer = serializer;
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        // T is read from the direct superclass, so the concrete class must extend GenericsCallback
        // with a real type, as in an anonymous new GenericsCallback<LoginBean>(s){}. Otherwise the
        // cast fails or the type found is not the intended one.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return serializer.fromJson(response.body().string(), type);
    }
}

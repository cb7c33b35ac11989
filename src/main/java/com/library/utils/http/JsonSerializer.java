/*
 * Thin Gson wrapper; taking a Type rather than a Class lets generic targets such as lists
 * deserialize.
 */
package com.library.utils.http;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON与对象互转
 */
public class JsonSerializer {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}

/*
 * Static facade over Hawk in which every method delegates directly, so Hawk must be initialized
 * before any call.
 */
package com.library.utils.storage;

import com.orhanobut.hawk.Hawk;

/**
 * 键值存储：与Hawk共用同一份数据，任何一处写入的键都能在另一处读到
 */
public class SpUtils {

    public static <T> void put(String key, T value) {
        Hawk.put(key, value);
    }

    /**
     * The cast to T is unchecked, so a stored value of another type fails with ClassCastException
     * at the caller's assignment.
     */
    public static <T> T get(String key) {
        return Hawk.get(key);
    }

    public static Object getObject(String key) {
        return Hawk.get(key);
    }

    public static void putString(String key, String value) {
        Hawk.put(key, value);
    }

    public static String getString(String key, String defaultValue) {
        return Hawk.get(key, defaultValue);
    }

    public static void remove(String key) {
        Hawk.delete(key);
    }
}

/*
 * Contract for a key-value store that takes a Context on each call: put, get with a default,
 * remove, contains, getAll and clear.
 */
package com.milaro.android.xah.utils;

import android.content.Context;

import java.util.Map;

public interface SharedPreferencesImpl {
    void put(Context context, String key, Object value);

    Object get(Context context, String key, Object defaultObject);

    void remove(Context context, String key);

    boolean contains(Context context, String key);

    Map<String, ?> getAll(Context context);

    void clear(Context context);
}

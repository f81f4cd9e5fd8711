/*
 * Thin wrappers over android.util.Log. String.valueOf makes a null message log as "null", and d
 * always uses the fixed tag.
 */
package com.elvitro.dztqyb.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "weather";

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}

/*
 * Logs errors under one tag. String.valueOf turns a null message into "null", so Log.e always gets
 * text.
 */
package com.zallavia.fastphoto.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "FastPhoto";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}

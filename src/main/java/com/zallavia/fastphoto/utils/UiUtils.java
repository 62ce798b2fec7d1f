/*
 * Reads the screen's height and width in pixels from the context's display metrics.
 */
package com.zallavia.fastphoto.utils;

import android.content.Context;

public class UiUtils {

    public static int getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

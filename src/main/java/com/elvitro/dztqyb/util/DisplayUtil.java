/*
 * Screen and resource conversions. Methods without a Context read resources through
 * TQApplication.getContext(), so that context must already be available.
 */
package com.elvitro.dztqyb.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

import com.elvitro.dztqyb.TQApplication;

/**
 * 尺寸、颜色等与屏幕相关的工具；不带 Context 的方法使用 Application
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel; for example,
        // 10 dp at density 2.75 gives 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getDimen(int resId) {
        return TQApplication.getContext().getResources().getDimension(resId);
    }

    public static float applyDimension(Context context, int unit, float value) {
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }

    public static int getColor(int resId) {
        return TQApplication.getContext().getResources().getColor(resId);
    }

    public static void getTextBounds(Paint paint, String text, Rect bounds) {
        // Measures the whole string and overwrites bounds with the result.
        paint.getTextBounds(text, 0, text.length(), bounds);
    }
}

/*
 * Shows short system toasts; show only forwards to showSystemToast, which skips the toast when the
 * context is null, so callers need no null check.
 */
package com.elvitro.dztqyb.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * 系统样式的短提示；页面已关闭（context 为 null）时不提示
     */
    public static void showSystemToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, String msg) {
        showSystemToast(context, msg);
    }
}

/*
 * Status bar appearance and height helpers for an activity window.
 */
package com.elvitro.dztqyb.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

/**
 * 状态栏
 */
public class TitleBarUtil {

    /**
     * 透明状态栏，内容延伸到状态栏下面；isLightMode 为 true 时状态栏文字和图标为深色（用于浅色背景）
     */
    public static void setTransparencyStatusBar(Activity activity, boolean isLightMode) {
        // The translucent flag would stop the window from using the colour set below, and
        // DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (isLightMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // Replaces all earlier system UI visibility flags on the decor view.
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * 状态栏为 colorRes 的颜色；isLightMode 为 true 时状态栏文字和图标为深色
     */
    public static void setStatusBarColor(Activity activity, int colorRes, boolean isLightMode) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        // Setting only the light flag also clears the layout-fullscreen flags set by
        // setTransparencyStatusBar, so content no longer extends under the status bar.
        activity.getWindow().getDecorView().setSystemUiVisibility(isLightMode ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no status_bar_height dimension.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}

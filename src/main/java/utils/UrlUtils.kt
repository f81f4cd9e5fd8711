/*
 * Replaces a view's top padding with the status bar height and keeps its other paddings; for
 * example, a top padding of 8 becomes 24.
 */
package utils

import android.app.Activity
import android.view.View
import com.elvitro.dztqyb.util.TitleBarUtil

object UrlUtils {

    /**
     * 透明状态栏下，顶部布局让出状态栏的高度
     */
    fun setTopPadding(view: View, activity: Activity) {
        view.setPadding(view.paddingLeft, TitleBarUtil.getStatusBarHeight(activity), view.paddingRight, view.paddingBottom)
    }
}

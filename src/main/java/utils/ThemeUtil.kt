/*
 * Returns the theme resource id declared for the whole application.
 */
package utils

import android.content.Context

object ThemeUtil {

    /**
     * 应用的主题
     */
    fun getTheme(context: Context): Int = context.applicationInfo.theme
}

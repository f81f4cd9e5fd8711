/*
 * Returns this app's version name from its own package info; it may be null.
 */
package utils

import android.content.Context

object AppInfo {

    fun getVersionName(context: Context): String? =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
}

/*
 * Tells whether this app's manifest requests fine location permission by reading the requested
 * permissions from its own package info. A manifest with no permissions gives false.
 */
package common

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

/**
 * 应用配置
 */
object AppConfig {

    /**
     * 本应用是否申请定位权限（清单中声明了定位权限）
     */
    @JvmStatic
    fun isPermissionEnabled(context: Context): Boolean {
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
        return info.requestedPermissions?.contains(Manifest.permission.ACCESS_FINE_LOCATION) == true
    }
}

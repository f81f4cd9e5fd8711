/*
 * Checks connectivity through the application context. It returns false when there is no active
 * network or when that network isn't connected.
 */
package utils

import android.content.Context
import android.net.ConnectivityManager
import com.elvitro.dztqyb.TQApplication

object NetworkUtil {

    /**
     * 当前是否有可用网络
     */
    fun isNetworkAvailable(): Boolean {
        val manager = TQApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}

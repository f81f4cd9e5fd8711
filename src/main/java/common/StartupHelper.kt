/*
 * Runs the home screen's start-up steps in order: it creates the AppManager and requests an
 * upgrade check. While the "app_guide" flag is unset, it also replaces the calling activity with
 * the guide screen.
 */
package common

import android.app.Activity
import android.content.Intent
import com.elvitro.dztqyb.activities.LRGuideActivity
import com.elvitro.dztqyb.util.SPUtils
import com.tencent.bugly.beta.Beta
import manager.AppManager

/**
 * 首页启动时的工作：初始化 AppManager、检查升级，第一次启动时先显示欢迎引导页
 */
class StartupHelper {

    fun start(activity: Activity) {
        AppManager.getInstance(activity)
        Beta.checkUpgrade(false, false)
        if (!SPUtils.getBoolean(activity, "app_guide", false)) {
            activity.startActivity(Intent(activity, LRGuideActivity::class.java))
            activity.finish()
        }
    }
}

/*
 * Shows the about screen: the version label gets AppInfo's version name, the status bar is made
 * transparent, tapping aboutWebSite opens the agreement page in LRArticleBrowserActivity, and the
 * back view closes the screen.
 */
package com.elvitro.dztqyb.activities

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.elvitro.dztqyb.R
import com.elvitro.dztqyb.base.LRBaseActivity
import com.elvitro.dztqyb.view.WebUrls
import utils.AppInfo
import com.elvitro.dztqyb.util.TitleBarUtil as StatusBarUtil

class LRAboutActivity : LRBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lr_activity_about)
        (findViewById<View>(R.id.owerVersionName) as TextView).text = "当前版本：${AppInfo.getVersionName(this)}"
        StatusBarUtil.setTransparencyStatusBar(this, true)
        findViewById<View>(R.id.aboutWebSite).setOnClickListener {
            // The title "服务协议与隐私政策" matches neither title that the browser enlarges, so this page
            // opens at the default text zoom.
            LRArticleBrowserActivity.start(this, WebUrls.agreementUrl, "服务协议与隐私政策")
        }
        findViewById<View>(R.id.back_view).setOnClickListener { finish() }
    }

}

/*
 * Shows a web page in a ProgressWebView under a title bar. Callers launch it through start or
 * startWithAd, which put url, title and, for the latter, isShowAd into the intent. onCreate reads
 * these extras back, sets the title, sets the page to fit the screen width and loads the url. When
 * no title is passed, titleView is handed to the ProgressWebView through setTvTitle.
 */
package com.elvitro.dztqyb.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.webkit.WebSettings
import com.elvitro.dztqyb.R
import com.elvitro.dztqyb.base.LRBaseActivity
import com.elvitro.dztqyb.bean.ProgressWebView
import com.elvitro.dztqyb.util.TitleBarUtil as StatusBarUtil

class LRArticleBrowserActivity : LRBaseActivity() {
    private lateinit var titleView: TextView

    private lateinit var adContainer: FrameLayout

    private var title: String? = null

    private var isShowAd = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lr_activity_article_browser)
        StatusBarUtil.setTransparencyStatusBar(this, true)
        title = intent.getStringExtra("title")
        val progressWebView = findViewById<ProgressWebView>(R.id.progress_webView)
        findViewById<View>(R.id.back_view).setOnClickListener { finish() }
        titleView = findViewById(R.id.title_textview)
        adContainer = findViewById<FrameLayout>(R.id.ad_container)
        // A missing title becomes the empty string, so the equality checks and the text assignment
        // below never get null.
        if (title == null) {
            title = ""
            progressWebView.setTvTitle(titleView)
        }
        titleView.text = title
        ///---------加载内容---------///
        val webSettings = progressWebView.webView.settings
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // Only these two exact titles get text zoom 250. The about screen passes "服务协议与隐私政策",
        // which equals neither, so that page keeps the default zoom.
        if ("隐私政策" == title || "用户协议" == title) {
            webSettings.textZoom = 250
        }
        val url = intent.getStringExtra("url")
        isShowAd = intent.getBooleanExtra("isShowAd", false)
        progressWebView.loadUrl(url)
        isShowAd = false
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * Adds no isShowAd extra, so onCreate reads it as false.
         */
        fun start(context: Context, url: String?, title: String?) {
            val intent = Intent(context, LRArticleBrowserActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }

        fun startWithAd(
            context: Context,
            url: String?,
            title: String?,
            isShowAd: Boolean
        ) {
            val intent = Intent(context, LRArticleBrowserActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.putExtra("isShowAd", isShowAd)
            context.startActivity(intent)
        }
    }
}

/*
 * Opens the address from the "mUrl" extra in a WebView with JavaScript and DOM storage turned on.
 * onCreate reads the extra, and normalizeUrl either prefixes bare www addresses or finishes the
 * activity. initWebView runs only when the activity is not finishing, so its url!! never sees an
 * empty value. http and https links load in the same view, and the page title replaces the loading
 * text. The back key first steps back through history. Downloads whose names end in .apk go to a
 * weather folder on external storage, and installApk receives the file path when
 * DownloadCompleteListener.a is called.
 */
package com.elvitro.dztqyb.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.core.content.FileProvider
import com.elvitro.dztqyb.R
import com.elvitro.dztqyb.base.LRBaseActivity
import q.a_2
import s.f_2
import com.elvitro.dztqyb.util.LogUtil
import utils.NetworkUtil
import com.elvitro.dztqyb.util.TitleBarUtil as StatusBarUtil
import com.elvitro.dztqyb.util.ToastUtil
import utils.UrlUtils
import w.d_2
import java.io.File

class LRBrowserActivity : LRBaseActivity() {
    private lateinit var webView: WebView
    private var url: String? = null
    private lateinit var titleView: TextView

    private fun initView() {
        val topLayout = findViewById<ViewGroup>(R.id.topLayout)
        UrlUtils.setTopPadding(topLayout, this)
        findViewById<View>(R.id.back_view).setOnClickListener { finish() }
    }

    // 为www开头的地址补上http://
    private fun normalizeUrl() {
        if (TextUtils.isEmpty(url)) {
            finish()
            return
        }
        if (url!!.startsWith("www")) {
            url = "http://$url"
        }
    }

    /**
     * 初始化WebView
     */
    private fun initWebView() {
        titleView = findViewById(R.id.title_textview)
        titleView.text = "加载中..."
        webView = findViewById(R.id.webview)
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.loadsImagesAutomatically = true
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = false
        settings.loadWithOverviewMode = true
        settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                view.settings.javaScriptEnabled = true
                super.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                LogUtil.d("hit_str-httphttphttp------->$url")
                // The method returns true for every url, so the WebView never navigates by itself.
                // Only http and https links are loaded again here; other schemes go nowhere.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    val settings = webView.settings
                    settings.builtInZoomControls = true
                    view.loadUrl(url)
                }
                return true
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                titleView.text = title
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Visibility is set only at exactly 100; progress values below that leave it
                // unchanged.
                if (newProgress == 100) {
                    webView.visibility = View.VISIBLE
                }
            }
        }
        // The key is consumed only when back is pressed and history exists. Returning false
        // otherwise lets the activity handle the key as usual.
        webView.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView.canGoBack()) {
                        webView.goBack()
                        return@setOnKeyListener true
                    }
                }
            }
            false
        }
        webView.setDownloadListener { downloadUrl, _, contentDisposition, mimetype, _ ->
            if (!NetworkUtil.isNetworkAvailable()) {
                return@setDownloadListener
            }
            try {
                // 获取文件名
                val fileName = URLUtil.guessFileName(downloadUrl, contentDisposition, mimetype)
                val filePath =
                    Environment.getExternalStorageDirectory().absolutePath + File.separator + "weather" + File.separator

                //创建文件夹
                val file = File(filePath)
                if (!file.exists()) {
                    file.mkdir()
                }
                // The folder is created before this check, so a guessed name such as "report.pdf"
                // returns here with the folder already in place.
                if (!fileName.endsWith(".apk")) {
                    //不是许可的格式
                    return@setDownloadListener
                }
                ToastUtil.show(this, "开始下载$fileName")

                // The request gets the download url, the folder path and the guessed name.
                // DownloadCompleteListener gets the same folder and name so it can rebuild the
                // full path.
                val request = a_2.a(
                    downloadUrl, file.absolutePath,
                    fileName
                )
                    .p("downloadTest")
                    .o(f_2.MEDIUM)
                    .n()
                request.M { _, _ -> }
                    .Q(DownloadCompleteListener(this, file, fileName))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        webView.loadUrl(url!!)
    }

    /**
     * fileSavePath must be the full file path. FileProvider.getUriForFile throws when no provider
     * is declared with the authority packageName + ".fileprovider".
     */
    private fun installApk(context: Context, fileSavePath: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        // 7.0 起文件地址不能交给其他应用，改用 FileProvider 的 content 地址并授予读取权限
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(fileSavePath))
        } else {
            Uri.fromFile(File(fileSavePath))
        }
        intent.setDataAndType(
            uri,
            "application/vnd.android.package-archive"
        )
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }

    override fun finish() {
        super.finish()
        // Every finish plays the exit animation, including the early one from normalizeUrl and the
        // one from the back view.
        overridePendingTransition(0, R.anim.activity_out_from_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browser)
        StatusBarUtil.setTransparencyStatusBar(this, false)
        initView()
        if (intent != null) {
            url = intent.getStringExtra("mUrl")
        }
        normalizeUrl()
        if (isFinishing) {
            return
        }
        initWebView()
    }

    /**
     * The WebView is paused before the activity pauses and resumed after it resumes, so it follows
     * the activity's visible state.
     */
    override fun onPause() {
        webView.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    private inner class DownloadCompleteListener(
        private val activity: LRBrowserActivity,
        private val file: File,
        private val fileName: String
    ) : d_2 {
        override fun a() {
            // Joins the folder and file name into the full path that installApk needs.
            installApk(activity, file.absolutePath + File.separator + fileName)
        }
    }
}

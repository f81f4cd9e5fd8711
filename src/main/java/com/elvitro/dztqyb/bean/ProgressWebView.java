/*
 * LinearLayout that builds its own children in code: a horizontal ProgressBar on top and a WebView
 * filling the rest, with JavaScript turned on. A WebChromeClient drives the bar from page load
 * progress and pushes page titles into an optional TextView, which is supplied later through
 * setTvTitle. Callers load pages with loadUrl or reach the WebView directly through getWebView.
 */
package com.elvitro.dztqyb.bean;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 顶部带加载进度条的 WebView；设置了标题控件时显示网页自己的标题。
 */
public class ProgressWebView extends LinearLayout {

    private final ProgressBar progressBar;
    private final WebView webView;
    private TextView tvTitle;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // Height 6 is in raw pixels, not dp, because LayoutParams takes pixel sizes.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, 6));
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides only at exactly 100 and reappears for any lower value, so it shows
                // again when a new page starts loading.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Titles that arrive before setTvTitle is called are dropped, not kept for later.
                if (tvTitle != null) {
                    tvTitle.setText(title);
                }
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void setTvTitle(TextView tvTitle) {
        this.tvTitle = tvTitle;
    }
}

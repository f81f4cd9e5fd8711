package com.elvitro.dztqyb.view

/**
 * 应用内的网页地址
 */
object WebUrls {
    /**
     * 服务协议与隐私政策（随应用打包在 assets 中）
     */
    const val agreementUrl = "file:///android_asset/agreement.html"
}

/*
 * Offers the same template as BaseActivity for Kotlin pages: a non-zero getLayoutId is set as the
 * content and then initContent runs. initToolbar must be called after the content is set, because
 * it looks up R.id.toolbar in the layout.
 */
package com.elvitro.dztqyb.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.elvitro.dztqyb.R

/**
 * 基础页面：子类给出布局时由这里设置，再调用 initContent
 */
open class LRBaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getLayoutId() != 0) {
            setContentView(getLayoutId())
            initContent()
        }
    }

    open fun getLayoutId(): Int = 0

    open fun initContent() {}

    /**
     * 布局里的 toolbar：返回图标关闭页面
     */
    fun initToolbar() {
        // The layout must hold a Toolbar with this id, or findViewById returns null and the call
        // below throws.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.icon_back_white)
        toolbar.setNavigationOnClickListener { finish() }
    }
}

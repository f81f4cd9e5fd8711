/*
 * Runs the welcome guide. A ViewPager shows one page per entry of the icon, title and description
 * arrays. While the user swipes, the background blends between colors from R.array.colors and each
 * page's content slides and fades. The skip button fades in while the user swipes away from index
 * 2. Tapping it stores "app_guide" as true, opens LRMainActivity and finishes. Because back is
 * blocked, that button is the only way out. onCreate must look up viewPager and skipButton before
 * calling setupPager and setPageListener, since both use these fields.
 */
package com.elvitro.dztqyb.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.elvitro.dztqyb.R
import com.elvitro.dztqyb.view.ColorInterpolator
import com.elvitro.dztqyb.util.DisplayUtil as DimenUtil
import com.elvitro.dztqyb.util.SPUtils as PrefsUtil

/**
 * 欢迎引导页。
 *
 */
class LRGuideActivity : Activity() {
    private lateinit var viewPager: ViewPager
    lateinit var skipButton: TextView
    // 屏蔽返回键
    override fun onBackPressed() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        applyTransparentStatusBar(this)
        viewPager = findViewById<ViewPager>(R.id.viewpager)
        skipButton = findViewById<TextView>(R.id.btn_skip)
        setupPager()
        setPageListener()
    }

    /**
     * ViewPage的翻页监听
     */
    protected fun setPageListener() {
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val bgView = findViewById<View>(R.id.bg)
                //设置viewpager的背景
                val colors = resources.getIntArray(R.array.colors)
                val evaluator = ColorInterpolator()
                // Indexes wrap around the color array. With three colors, position 2 blends
                // colors[2] toward colors[0], and positionOffset is used directly as the blend
                // fraction.
                evaluator.setStartColor(colors[position % colors.size])
                evaluator.setEndColor(colors[(position + 1) % colors.size])
                evaluator.setFraction(positionOffset)
                bgView.setBackgroundColor(evaluator.evaluate())
                // While swiping from index 2 toward index 3 with offset 0.4, the button is visible
                // at alpha 0.4. Settling back on index 2 (offset 0) hides it again.
                if (position == 2) {
                    if (positionOffset == 0.0f) {
                        skipButton.visibility = View.GONE
                    } else {
                        skipButton.visibility = View.VISIBLE
                    }
                    skipButton.alpha = positionOffset
                }
            }
        })
        val button = findViewById<View>(R.id.btn_skip)
        button.setOnClickListener {
            //标记已经显示
            PrefsUtil.putBoolean(this@LRGuideActivity, "app_guide", true)
            // finish after startActivity takes the guide off the back stack, so pressing back on
            // the main screen does not return here.
            startActivity(Intent(this@LRGuideActivity, LRMainActivity::class.java))
            finish()
        }
    }

    /**
     * 设置 ViewPage 的适配器
     */
    protected fun setupPager() {
        //设置适配器
        viewPager.adapter = ViewPagerAdapter(R.array.icons, R.array.titles, R.array.descriptions)
        //设置切换动画
        viewPager.setPageTransformer(true, CustomPageTransformer())
        // The button starts hidden and fully transparent; only the scroll listener shows it again.
        skipButton.visibility = View.GONE
        skipButton.alpha = 0.0f
    }

    //引导页图片适配器
    inner class ViewPagerAdapter(private val iconArrayId: Int, private val titleArrayId: Int, private val descArrayId: Int) : PagerAdapter() {

        /**
         * Reads entry `position` from each array, so the title and description arrays need at
         * least getCount entries. The typed array is recycled as soon as the drawable is taken.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val typedArray = resources.obtainTypedArray(iconArrayId)
            val drawable = typedArray.getDrawable(position)
            typedArray.recycle()
            val title = resources.getStringArray(titleArrayId)[position]
            val description = resources.getStringArray(descArrayId)[position]
            val view = layoutInflater.inflate(R.layout.item_welcome, container, false)
            val icon = view.findViewById<ImageView>(R.id.icon)
            val tvTitle = view.findViewById<TextView>(R.id.tv_title)
            val tvDescription = view.findViewById<TextView>(R.id.tv_description)
            // Page 0 gets a guide_one_width by y600 icon, and pages 1 and 2 get a y600 square. Any
            // later page hides its icon, although a drawable is still set on it.
            when (position) {
                0 -> {
                    val params = icon.layoutParams as LinearLayout.LayoutParams
                    params.width = DimenUtil.getDimen(R.dimen.guide_one_width).toInt()
                    params.height = DimenUtil.getDimen(R.dimen.y600).toInt()
                }
                1, 2 -> {
                    val params = icon.layoutParams as LinearLayout.LayoutParams
                    params.width = DimenUtil.getDimen(R.dimen.y600).toInt()
                    params.height = DimenUtil.getDimen(R.dimen.y600).toInt()
                }
                else -> icon.visibility = View.GONE
            }
            icon.setImageDrawable(drawable)
            tvTitle.text = title
            tvDescription.text = description
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // The cast needs item_welcome's root to be a RelativeLayout, which is the view
            // instantiateItem returned.
            container.removeView(obj as RelativeLayout)
        }

        /**
         * The page count is the length of the icon array alone.
         */
        override fun getCount(): Int {
            val intArray = resources.getIntArray(iconArrayId)
            return intArray.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

    }

    //viewpage的动画效果
    inner class CustomPageTransformer : ViewPager.PageTransformer{
        /**
         * position is the page's offset from the centred slot: 0 is centred, -1 is one page left
         * and 1 is one page right. Pages outside [-1, 1] are left as they are.
         */
        override fun transformPage(view: View, position: Float) {
            val width = view.width
            val icon = view.findViewById<View>(R.id.icon)
            val tvDesc = view.findViewById<View>(R.id.tv_description)
            val tvTitle = view.findViewById<View>(R.id.tv_title)
            if (position < -1f) {
            } else if (position <= 0) {
                // Shifting by -position*width cancels the pager's own movement, so the page stays
                // still while its text moves by position*width. For example, at -0.5 on a 1080 px
                // page, the view shifts +540, the texts shift -540 and the alpha is 0.5.
                view.translationX = -position * width
                if (tvDesc != null) {
                    tvDesc.translationX = position * width
                    tvTitle.translationX = position * width
                    tvDesc.alpha = 1 + position
                    tvTitle.alpha = 1 + position
                }
                if (icon != null) {
                    icon.alpha = 1 + position
                }
            } else if (position <= 1) {
                view.translationX = -position * width
                if (tvDesc != null) {
                    tvDesc.translationX = position * width
                    tvTitle.translationX = position * width
                    tvDesc.alpha = 1 - position
                    tvTitle.alpha = 1 - position
                }
                if (icon != null) {
                    icon.alpha = 1 - position
                }
            }
        }

    }

    companion object {
        /**
         * 使状态栏透明
         */
        fun applyTransparentStatusBar(activity: Activity): Boolean {
            // Both branches set the same window flags; only the status bar color string differs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val window = activity.window
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.statusBarColor = Color.parseColor("#00000000") // 透明色
            } else {
                val window = activity.window
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.statusBarColor = Color.parseColor("#33000000")
            }
            // Always returns true; onCreate ignores the result.
            return true
        }
    }
}

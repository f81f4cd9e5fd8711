/*
 * Shows a multi-day weather detail screen: a ViewPager with one WeatherDetailsFragment page per
 * day entry, a TabLayout whose tabs carry custom date and day-name views, and a background image
 * that follows the selected day. onCreate finds the views and moves the title bar clear of the
 * transparent status bar. It then reads the ManyWeatherDataBean from the intent extra and hands it
 * to setWeatherData, which sets the title and calls populateData to build the pages and tabs.
 * bindListeners runs afterwards, keeping the background image in step with page swipes and routing
 * tab changes to updateTabSelection.
 */
package com.elvitro.dztqyb.activities

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.elvitro.dztqyb.R
import com.elvitro.dztqyb.adapter.ViewPageFragmentAdapter
import com.elvitro.dztqyb.bean.ManyWeatherDataBean
import com.elvitro.dztqyb.fragment.WeatherDetailsFragment
import com.elvitro.dztqyb.manager.WeatherManager

import com.elvitro.dztqyb.util.ImageLoad
import com.elvitro.dztqyb.util.MyUtil
import com.elvitro.dztqyb.util.TitleBarUtil as StatusBarUtil

class LRWeatherDetManagerActivity : AppCompatActivity() {
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout
    private lateinit var fragments: ArrayList<Fragment>
    /**
     * Set once from the intent extra in setWeatherData; populateData returns early while it is
     * null, but the page listener dereferences it with !!.
     */
    private var weatherData: ManyWeatherDataBean? = null

    private lateinit var backButton: ImageView
    private lateinit var cityText: TextView
    private lateinit var weatherIcon: ImageView
    /**
     * One empty title per page, passed to the adapter; the visible tab text comes from the custom
     * views that populateData builds instead.
     */
    private lateinit var cityNames: ArrayList<String>
    private lateinit var titleBar: LinearLayout

    /**
     * Inflates one tab showing the entry's date; the day label depends on selectedPosition, which
     * populateData overwrites with the tab index first, so tab 0 reads today, tab 1 tomorrow and,
     * for example, tab 3 the weekday WeatherManager derives from the entry's week.
     */
    private fun createTabView(bean: ManyWeatherDataBean): View {
        val tabView = View.inflate(this, R.layout.layout_weather_details_tab, null)
        val tabWeek = tabView.findViewById<TextView>(R.id.tv_week)
        tabView.findViewById<TextView>(R.id.tv_date).text = bean.weaDate
        when (bean.selectedPosition) {
            0 -> {
                tabWeek.text = "今天"
            }
            1 -> {
                tabWeek.text = "明天"
            }
            else -> {
                tabWeek.text = WeatherManager.getWeek(this, bean.week)
            }
        }
        return tabView
    }

    fun populateData() {
        val manyWeatherData = weatherData ?: return

        // The page listener is not attached yet when this runs from initViews, so the background
        // for the initially selected day is loaded here directly.
        ImageLoad.loadWeather(this, MyUtil.getWeatherDetailbBag(manyWeatherData.data[manyWeatherData.selectedPosition].wea_img), weatherIcon)

        for (i in 0 until manyWeatherData.data.size) {
            cityNames.add("")
            // Each entry takes its city from the title text, which setWeatherData fills in before
            // calling this.
            manyWeatherData.data[i].city = cityText.text.toString()
            val fragment = WeatherDetailsFragment.newInstance(manyWeatherData.data[i])
            if (i == 0) {
                // Index 1 is read unconditionally, so data is expected to hold at least two
                // entries.
                fragment.setTomWeatherBean(manyWeatherData.data[1])
            }
            fragments.add(fragment)
        }

        val adapter = ViewPageFragmentAdapter(supportFragmentManager, fragments, cityNames)
        viewPager.adapter = adapter

        viewPager.setCurrentItem(manyWeatherData.selectedPosition, false)
        // setupWithViewPager creates the tabs from the adapter, so the custom tab views below can
        // only be assigned after this call.
        tabLayout.setupWithViewPager(viewPager)
        if (fragments.size > 0) {
            for (i in fragments.indices) {
                val bean = manyWeatherData.data[i]
                (fragments[i] as WeatherDetailsFragment).initWeather(bean)
            }
        }
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            if (tab != null) {
                // Overwrites each entry's own selectedPosition with its tab index; createTabView
                // reads this value to choose today, tomorrow or a weekday.
                manyWeatherData.data[i].selectedPosition = i
                tab.customView = createTabView(manyWeatherData.data[i])
            }
        }
        viewPager.setCurrentItem(manyWeatherData.selectedPosition, false)
        updateTabSelection(tabLayout.getTabAt(manyWeatherData.selectedPosition), true)
    }

    private fun updateTabSelection(tab: TabLayout.Tab?, selected: Boolean) {
        if (tab == null) return
        // customView must already be set; populateData assigns one to every tab before its first
        // call here, and the tab listener is attached only afterwards.
        val tabView = tab.customView!!
        tabView.findViewById<View>(R.id.ll_tab)
    }



    fun bindListeners() {
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) { updateTabSelection(tab, true) }
            override fun onTabUnselected(tab: TabLayout.Tab) { updateTabSelection(tab, false) }
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        backButton.setOnClickListener {
            finish()
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(selected: Int) {
                // weatherData is non-null here because setWeatherData would already have thrown
                // otherwise; the selected index matches data because the pages were built from it
                // in the same order.
                ImageLoad.loadWeather(this@LRWeatherDetManagerActivity, MyUtil.getWeatherDetailbBag(weatherData!!.data[selected].wea_img), weatherIcon)
            }
        })
    }

    protected fun initViews() {
        viewPager = findViewById(R.id.view_pager)
        tabLayout = findViewById(R.id.tab_view)
        backButton = findViewById(R.id.iv_back)
        cityText = findViewById(R.id.tv_title_text)
        weatherIcon = findViewById(R.id.iv_bg)
        titleBar = findViewById(R.id.ll_title)
        cityNames = ArrayList()
        fragments = ArrayList()

        StatusBarUtil.setTransparencyStatusBar(this, false)
        // On API 23 and above, the title bar's top margin is set to the status bar height, so the
        // bar sits below the transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val statusBarHeight: Int = StatusBarUtil.getStatusBarHeight(this)
            val layoutParams: RelativeLayout.LayoutParams = titleBar.layoutParams as RelativeLayout.LayoutParams // 获取当前布局参数
            layoutParams.topMargin = statusBarHeight
            titleBar.layoutParams = layoutParams
        }
        // Runs before bindListeners in onCreate, so pages and tabs are built before any listener
        // exists.
        setWeatherData(intent.getSerializableExtra("BEAN_DATA") as ManyWeatherDataBean?)

    }

    // ========== Activity Lifecycle ==========
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weather_det_manager)
        initViews()
        bindListeners()
    }

    fun setWeatherData(weatherData: ManyWeatherDataBean?) {
        this.weatherData = weatherData
        val data = this.weatherData
        // The !! means a missing BEAN_DATA extra throws here; the street is appended to the city
        // with one space only when it is present.
        if (data!!.street != null) {
            cityText.text = data.city + " " + data.street
        } else {
            cityText.text = data.city.toString()
        }
        populateData()
    }
}

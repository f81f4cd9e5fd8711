/*
 * Hosts WeatherManagerFragment as the main screen and controls exit. onCreate applies the status
 * bar mode and caches ThemeUtil's theme in a companion field. It then adds the fragment and starts
 * StartupHelper. Leaving the app takes two back presses within 2000 ms. AppManager is released on
 * that exit and again in onDestroy, each time only when it reports being initialized.
 */
package com.elvitro.dztqyb.activities

import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import androidx.annotation.RequiresApi
import com.elvitro.dztqyb.R
import com.elvitro.dztqyb.base.LRBaseActivity
import com.elvitro.dztqyb.fragment.WeatherManagerFragment
import common.StartupHelper
import manager.AppManager
import com.elvitro.dztqyb.util.TitleBarUtil as StatusBarUtil
import utils.ThemeUtil
import com.elvitro.dztqyb.util.ToastUtil

class LRMainActivity : LRBaseActivity() {
    private var weatherFragment: WeatherManagerFragment? = null
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always shows the toast.
     */
    private var lastBackPressTime: Long = 0

    interface WindowFocusListener {
        fun onFocusChanged(hasFocus: Boolean)
    }

    /**
     * Receives window focus changes from onWindowFocusChanged; while it is null, those changes are
     * ignored.
     */
    private var focusListener: WindowFocusListener? = null

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lr_main)

        initStatusBar()
        mainTheme = ThemeUtil.getTheme(this)

        // 初始化天气管理器
        weatherFragment = WeatherManagerFragment()
        // Tagged with the fragment's simple class name so it can be looked up by that tag.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fl_content,
                weatherFragment!!,
                weatherFragment!!.javaClass.simpleName
            ).commit()

        StartupHelper().start(this);


    }

    override fun onDestroy() {
        super.onDestroy()

        if (AppManager.isInitialized()) {
            AppManager.getInstance(this)!!.release()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // For example, a first press at t shows the toast; a second press at t+1500 exits,
            // while one at t+2500 shows the toast again and restarts the window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.show(this, getString(R.string.press_back_again_to_exit_the_app))
                lastBackPressTime = System.currentTimeMillis()
            } else {
                // AppManager is released before System.exit ends the process.
                if (AppManager.isInitialized()) {
                    AppManager.getInstance(this)!!.release()
                }
                finish()
                System.exit(0)

            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        focusListener?.onFocusChanged(hasFocus)
    }

    /**
     * 初始化状态栏
     */
    private fun initStatusBar() {
        setLightStatusBar(false)
    }

    /**
     * 设置状态栏模式
     */
    fun setLightStatusBar(isLight: Boolean) {
        StatusBarUtil.setTransparencyStatusBar(this, isLight)
    }

    /**
     * mainTheme is shared by the whole process and set by each onCreate; getTheme returns 0 until
     * the first onCreate runs.
     */
    companion object {
        private var mainTheme = 0

        fun getTheme(): Int {
            return mainTheme
        }
    }
}

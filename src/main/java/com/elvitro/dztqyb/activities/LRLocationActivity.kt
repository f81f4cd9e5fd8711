/*
 * Guides the user from a location-permission prompt either to an automatic locate or to manual
 * city selection. On first run, when AppConfig.isPermissionEnabled is true, onCreate shows a tip
 * dialog. Confirming asks PermissionManager for its permissions. Once EasyPermissions reports all
 * of them granted, the listener registered in onCreate runs startLocating. A successful fix saves
 * a CityManage entry and opens LRMainActivity, while a failure or the dialog's cancel leads to
 * LRAddCityActivity or to a hint that opens it. permissionManager must be created in onCreate
 * before any dialog button is pressed, because the click handlers dereference it with !!.
 */
package com.elvitro.dztqyb.activities

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.elvitro.dztqyb.R
import com.elvitro.dztqyb.activities.city.LRAddCityActivity
import com.elvitro.dztqyb.bean.CityManage
import com.elvitro.dztqyb.fragment.WeatherManagerFragment
import com.elvitro.dztqyb.view.PermissionDialog
import com.elvitro.dztqyb.view.TipDialog
import common.AppConfig
import com.elvitro.dztqyb.manager.PermissionManager
import pub.devrel.easypermissions.EasyPermissions
import com.elvitro.dztqyb.db.WeatherDBOperate
import com.elvitro.dztqyb.util.LocationUtli as LocationHelper
import com.elvitro.dztqyb.util.LogUtil
import com.elvitro.dztqyb.util.SPUtils as PrefsUtil
import com.elvitro.dztqyb.util.TitleBarUtil as StatusBarUtil

class LRLocationActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {
    lateinit var locationImage: ImageView
        private set
    private lateinit var statusBackground: FrameLayout
    lateinit var statusText: TextView
        private set
    private lateinit var addCityButton: TextView
    private lateinit var permissionHint: TextView

    /**
     * A new helper is created on each startLocating call, and it is stopped in both the error and
     * the success callbacks.
     */
    var locationHelper: LocationHelper? = null
        private set
    private var permissionManager: PermissionManager? = null

    /**
     * Created on the first confirm click and reused after that; it is dismissed when the
     * permission request resolves either way.
     */
    var permissionDialog: PermissionDialog? = null

    /**
     * Builds a tip dialog that cannot be cancelled and has two outcomes: request permissions or
     * pick a city by hand.
     */
    private fun showPermissionDialog() {

        TipDialog(this)
            .setTitle("提示")
            .setMessage("获取天气预报数据，需要授权定位权限，是否同意授权？")
            .setConfirmText("授予权限")
            .setCancelText("手动选择")
            .setCancelable(false)
            .setListener(object : TipDialog.OnTipClickListener {
                // Manual choice skips locating entirely, and finishing removes this screen so the
                // back key does not return to it.
                override fun onCancel() {
                    val intent = Intent(this@LRLocationActivity, LRAddCityActivity::class.java)
                    intent.putExtra("location", "isLocation")
                    intent.putExtra("isShowError", false)
                    startActivity(intent)
                    finish()
                }

                // The explanatory PermissionDialog stays up while the system request is pending
                // and is dismissed in onPermissionsGranted or onPermissionsDenied.
                override fun onClick() {
                    if (permissionDialog == null) {
                        permissionDialog = PermissionDialog(
                            this@LRLocationActivity,
                            "定位权限说明，获取天气预报数据，需要授权定位权限，若您不进行授权，我们将无法提供精准定位下的天气服务。"
                        )
                    }
                    permissionDialog!!.show()

                    // The answer comes back through onRequestPermissionsResult, which
                    // EasyPermissions routes to this activity's PermissionCallbacks.
                    permissionManager!!.requestPermissions(
                        this@LRLocationActivity,
                        "获取天气预报数据，需要授权定位权限，是否同意授权？",
                        *PermissionManager.PERMISSIONS
                    )
                }
            })
            .show()


    }

    /**
     * Switches the UI into the locating state and starts a rotation on the icon that lasts until a
     * callback clears it.
     */
    private fun startLocating() {
        statusText.visibility = View.VISIBLE
        addCityButton.visibility = View.GONE
        permissionHint.visibility = View.GONE

        statusText.text = "正在努力定位中..."
        val rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_local_start)
        val linearInterpolator = LinearInterpolator()
        rotateAnimation.interpolator = linearInterpolator
        locationImage.startAnimation(rotateAnimation)

        locationHelper = LocationHelper()
        locationHelper!!.initLocation(this, object : LocationHelper.LocationListener {
            override fun onClose() {}

            // An error ends this attempt, and onLocateFailed then chooses between manual selection
            // and the failure hint.
            override fun onReceiveError() {
                locationHelper!!.stopLocation()
                onLocateFailed()
            }

            // Only street and llTude from the callback go into the saved entry; the province, city
            // and display names are read from preferences and default to empty strings when
            // absent.
            override fun onReceiveLocation(city: String, street: String, llTude: String, area: String?) {
                statusText.text = "定位成功"
                locationImage.clearAnimation()
                locationImage.visibility = View.GONE
                locationHelper!!.stopLocation()

                // Stored in a static field on WeatherManagerFragment so the main screen can read
                // it.
                WeatherManagerFragment.street = street
                val provinces =
                    PrefsUtil.getString(this@LRLocationActivity, "default_provinces", "")
                val cityName =
                    PrefsUtil.getString(this@LRLocationActivity, "default_city_name", "")
                val defaultCityName =
                    PrefsUtil.getString(this@LRLocationActivity, "default_city", "")

                val manage = CityManage().apply {
                    setShowCityName(defaultCityName)
                    setLocationLatLng(llTude)
                    setCityName(cityName)
                    setProvinces(provinces)
                    setStreet(street)
                    // "isLocation" marks this entry as the located city; the same value is sent as
                    // the location extra to LRAddCityActivity.
                    setLocation("isLocation")
                }

                Log.e("cityCode", Gson().toJson(manage))
                // The entry is saved first, then LRMainActivity opens and this activity finishes
                // so the back key does not return to the locating screen.
                WeatherDBOperate.getInstance().saveCityManage(manage)
                startActivity(
                    Intent(
                        this@LRLocationActivity,
                        LRMainActivity::class.java
                    )
                )
                finish()
            }
        })
    }

    private fun onLocateFailed() {
        statusText.text = "定位失败"
        locationImage.clearAnimation()
        locationImage.visibility = View.GONE

        // 更改背景为失败图标
        statusBackground.setBackgroundResource(R.drawable.icon_location_fail_bg)

        // Manual city selection opens only when no default city name is stored. Otherwise the
        // screen stays on the failure state, with the hint that opens the city list.
        if (TextUtils.isEmpty(PrefsUtil.getString(this, "default_city_name", ""))) {
            // Unlike the cancel and hint routes, this intent carries no isShowError extra.
            val intent = Intent(this, LRAddCityActivity::class.java)
            intent.putExtra("location", "isLocation")
            startActivity(intent)

            finish()
        } else {
            permissionHint.visibility = View.VISIBLE
        }
    }

    /**
     * Used by the failure hint: opens manual city selection with isShowError false and closes this
     * screen, the same as the dialog's cancel button.
     */
    private fun openAddCity(activity: LRLocationActivity, view: View) {
        val intent = Intent(activity, LRAddCityActivity::class.java)
        intent.putExtra("location", "isLocation")
        intent.putExtra("isShowError", false)
        activity.startActivity(intent)
        activity.finish()
    }

    /**
     * Any denial leaves the user on this screen with the add-city button hidden and the hint
     * visible for manual selection.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        LogUtil.debug("EasyPermissionsManger", "onPermissionsDenied")
        addCityButton.visibility = View.GONE
        permissionHint.visibility = View.VISIBLE
        permissionDialog?.dismiss()
    }

    /**
     * Acts only when the granted list is as long as PermissionManager.PERMISSIONS, that is, when
     * every requested permission was granted; a partial grant does nothing here.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        LogUtil.debug("EasyPermissionsManger", "onPermissionsDenied" + perms.size)
        if (perms.size == PermissionManager.PERMISSIONS.size) {
            // The notified flag guards the listener, so a repeated grant callback does not start
            // locating a second time while the flag stays set.
            if (!permissionManager!!.hasNotified()) {
                permissionManager!!.markNotified(true)
                permissionManager!!.grantListener().onGranted()
            }
            permissionDialog?.dismiss()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lr_location)
        // 初始化视图
        locationImage = findViewById(R.id.iv_icon)
        statusBackground = findViewById(R.id.fl_layout)
        statusText = findViewById(R.id.tv_location_text)
        addCityButton = findViewById(R.id.tv_add_city)
        permissionHint = findViewById(R.id.tv_location_fail)
        StatusBarUtil.setStatusBarColor(this, com.bytedance.gromore.R.color.white, true)
        // Pressing the add-city button shows the permission prompt again.
        addCityButton.setOnClickListener { view ->
            showPermissionDialog()
        }

        permissionHint.setOnClickListener { view -> openAddCity(this@LRLocationActivity, view) }

        // 初始化权限管理器
        permissionManager = PermissionManager()
        permissionManager!!.registerListener(object : PermissionManager.OnGrantedListener {
            override fun onGranted() {
                startLocating()
            }
        })


        // When AppConfig.isPermissionEnabled is false, the add-city button is hidden and the
        // prompt below is skipped.
        if (!AppConfig.isPermissionEnabled(this)) {
            addCityButton.visibility = View.GONE
        }

        // SHOW_PREM defaults to true, so the prompt appears on the first launch with permissions
        // enabled and the flag is then cleared; if permissions were disabled at that time, the
        // flag stays true and the prompt can appear on a later launch.
        if (PrefsUtil.getBoolean(this, "SHOW_PREM", true)) {
            if (AppConfig.isPermissionEnabled(this)) {
                showPermissionDialog()
                PrefsUtil.putBoolean(this, "SHOW_PREM", false)
            }
        }

    }

    /**
     * Without this forwarding, neither onPermissionsGranted nor onPermissionsDenied would be
     * called.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}

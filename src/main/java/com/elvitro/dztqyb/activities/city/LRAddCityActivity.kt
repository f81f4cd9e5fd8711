/*
 * Lets the user pick a city from the bundled city_china list, filtered live by a search box. Each
 * entry is split on "-" into province, city and a latitude:longitude pair. The full list is kept
 * in cities, and the adapter shows either all of it or a filtered copy. Tapping a row calls
 * chooseCity. It stores the city as the default, writes a CityManage row, opens LRMainActivity and
 * closes this page. When the page was opened with location set to "isLocation", the row is marked
 * as the location city, and an existing location row is updated instead of adding another.
 */
package com.elvitro.dztqyb.activities.city

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elvitro.dztqyb.R
import com.elvitro.dztqyb.activities.LRMainActivity
import com.elvitro.dztqyb.bean.CityManage
import com.elvitro.dztqyb.db.WeatherDBOperate
import com.elvitro.dztqyb.util.LocationUtli
import com.elvitro.dztqyb.util.SPUtils
import com.elvitro.dztqyb.util.TitleBarUtil

/**
 * 手动选择城市：city_china 中的城市（省份-城市-纬度:经度），可以搜索。选中的城市保存为默认城市，
 * 以 location=isLocation 打开时同时保存为定位城市，然后打开首页。
 */
class LRAddCityActivity : AppCompatActivity() {

    /**
     * Each inner list is expected to be [province, city, latLng]; it is built once in onCreate and
     * never changed.
     */
    private lateinit var cities: List<List<String>>
    private lateinit var adapter: BaseQuickAdapter<List<String>, BaseViewHolder>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_city)
        TitleBarUtil.setTransparencyStatusBar(this, true)
        findViewById<View>(R.id.action_back).setOnClickListener { finish() }
        // The error hint shows unless the caller passes isShowError as false.
        findViewById<View>(R.id.tv_error).visibility =
            if (intent.getBooleanExtra("isShowError", true)) View.VISIBLE else View.GONE

        cities = resources.getStringArray(R.array.city_china).map { it.split("-") }
        adapter = object : BaseQuickAdapter<List<String>, BaseViewHolder>(R.layout.item_city) {
            override fun convert(helper: BaseViewHolder, item: List<String>) {
                // Shows the city first and then the province, separated by two spaces.
                helper.setText(R.id.tv_city, "${item[1]}  ${item[0]}")
            }
        }
        // The item comes from adapter.data rather than cities, so a tap on a filtered list picks
        // the row actually shown.
        adapter.setOnItemClickListener { _, _, position -> chooseCity(adapter.data[position]) }
        val recyclerView = findViewById<RecyclerView>(R.id.rv_city)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setNewData(cities)

        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val key = s.toString().trim()
                // A blank key restores the full list; otherwise a row stays when its province or
                // city contains the key, with case-sensitive matching.
                adapter.setNewData(cities.filter { key.isEmpty() || it[0].contains(key) || it[1].contains(key) })
            }
        })
    }

    private fun chooseCity(city: List<String>) {
        // Destructuring reads the first three parts, so an entry with fewer than three pieces
        // throws IndexOutOfBoundsException.
        val (provinces, cityName, latLng) = city
        val isLocation = "isLocation" == intent.getStringExtra("location")
        // The display name adds the 市 suffix to the city name, and the same suffixed name is used
        // for showCityName below.
        LocationUtli.saveDefaultCity(this, provinces, cityName, cityName + "市", latLng)
        val manage = CityManage().apply {
            setShowCityName(cityName + "市")
            setCityName(cityName)
            setProvinces(provinces)
            // Reads whatever is stored under default_city_code at this moment, or an empty string
            // if nothing is.
            setCityCode(SPUtils.getString(this@LRAddCityActivity, "default_city_code", ""))
            setLocationLatLng(latLng)
            setType(1001)
            setLocation(if (isLocation) "isLocation" else "noLocation")
        }
        // Only a location pick with an existing location row updates that row; every other pick
        // inserts a new row.
        if (isLocation && WeatherDBOperate.getInstance().queryLocationCount("isLocation") > 0) {
            WeatherDBOperate.getInstance().updateCityManage(manage)
        } else {
            WeatherDBOperate.getInstance().saveCityManage(manage)
        }
        // finish follows the start so that Back from the main page does not return to this picker.
        startActivity(Intent(this, LRMainActivity::class.java))
        finish()
    }
}

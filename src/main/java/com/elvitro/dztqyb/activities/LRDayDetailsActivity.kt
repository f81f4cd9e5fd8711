/*
 * Hosts DayFragment in the shared component-details layout: getLayoutId gives the layout, and
 * initContent sets up the toolbar and status bar and puts a new DayFragment into detail_container.
 */
package com.elvitro.dztqyb.activities

import com.elvitro.dztqyb.R
import com.elvitro.dztqyb.base.LRBaseActivity
import com.elvitro.dztqyb.fragment.DayFragment
import com.elvitro.dztqyb.util.TitleBarUtil as StatusBarUtil

class LRDayDetailsActivity : LRBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.lr_activity_component_details
    }

    override fun initContent() {
        super.initContent()
        initToolbar()
        StatusBarUtil.setTransparencyStatusBar(this, false)
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.detail_container,DayFragment())
        ft.commit()
    }

}

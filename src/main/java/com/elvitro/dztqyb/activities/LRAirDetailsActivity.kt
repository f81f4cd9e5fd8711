package com.elvitro.dztqyb.activities

import com.elvitro.dztqyb.R
import com.elvitro.dztqyb.base.LRBaseActivity
import com.elvitro.dztqyb.fragment.LRAirFragment
import utils.StatusBarUtil

class LRAirDetailsActivity : LRBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.lr_activity_component_details
    }

    override fun initContent() {
        super.initContent()
        initToolbar()
        StatusBarUtil.setLightMode(this, false)
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.detail_container,LRAirFragment())
        ft.commit()
    }

}

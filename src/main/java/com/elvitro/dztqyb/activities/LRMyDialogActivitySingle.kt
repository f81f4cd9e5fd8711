/*
 * A single-button variant that shows a title and a detail from the city and detail extras, with an
 * optional sure_text label. It closes only through its confirm button, which returns RESULT_OK
 * with no data. Touching outside does nothing, and the back key is overridden to do nothing, so
 * the user must confirm.
 */
package com.elvitro.dztqyb.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.elvitro.dztqyb.R

class LRMyDialogActivitySingle : BaseActivitySimple() {
    private fun initViews() {
        val btnSure = findViewById<Button>(R.id.dialog_sure_btn)
        val tvCity = findViewById<TextView>(R.id.dialog_title)
        val tvDetail = findViewById<TextView>(R.id.dialog_detail)

        // Unlike LRMyDialogActivity, this returns no intent, so the caller receives null data.
        btnSure.setOnClickListener { v: View? ->
            setResult(Activity.RESULT_OK)
            finish()
        }

        val intent: Intent = this.intent
        val city = intent.getStringExtra("city")
        val detail = intent.getStringExtra("detail")
        val sureText = intent.getStringExtra("sure_text")

        tvCity.setText(city)
        tvDetail.setText(detail)

        // When the extra is absent, the layout's default label is kept.
        if (sureText != null) {
            btnSure.setText(sureText)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_dialog_single)
        setFinishOnTouchOutside(false)
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        initViews()
    }

    //屏蔽返回键
    override fun onBackPressed() {
    }
}

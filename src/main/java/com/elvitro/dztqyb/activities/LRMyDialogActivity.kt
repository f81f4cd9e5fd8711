/*
 * A dialog-styled activity that shows a title and a detail taken from the launching intent's city
 * and detail extras. It has two buttons whose labels can be replaced through cancel_text and
 * sure_text. Confirm returns RESULT_OK with the launching intent as data, so the caller gets its
 * own extras back. Cancel finishes without setting a result, which the caller sees as
 * RESULT_CANCELED.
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

class LRMyDialogActivity : BaseActivitySimple(), View.OnClickListener {
    private fun initViews() {
        val btnCancel = findViewById<Button>(R.id.cancel_btn)
        val btnSure = findViewById<Button>(R.id.sure_btn)
        btnCancel.setOnClickListener(this)
        btnSure.setOnClickListener(this)

        val intent: Intent = this.intent
        val city = intent.getStringExtra("city")
        val detail = intent.getStringExtra("detail")
        val cancelText = intent.getStringExtra("cancel_text")
        val sureText = intent.getStringExtra("sure_text")

        val tvCity = findViewById<TextView>(R.id.dialog_title)
        val tvDetail = findViewById<TextView>(R.id.dialog_detail)

        tvCity.setText(city)
        tvDetail.setText(detail)

        // A null value means the extra was absent, so the layout's default label is kept.
        if (cancelText != null) {
            btnCancel.setText(cancelText)
        }

        if (sureText != null) {
            btnSure.setText(sureText)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.cancel_btn -> finish()
            R.id.sure_btn -> {
                setResult(Activity.RESULT_OK, this.intent)
                finish()
            }

            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_dialog)
        // Touching outside does not close it, so only the buttons or the back key do; the window
        // fills the screen width and wraps its content height.
        setFinishOnTouchOutside(false)
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        initViews()
    }
}

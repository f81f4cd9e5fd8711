/*
 * Shows a two-button confirmation dialog. Its title, message and optional button labels come from
 * the intent extras "city", "detail", "cancel_text" and "sure_text". Confirm returns RESULT_OK
 * with the launching intent as data, so the caller gets its own extras back; cancel finishes
 * without setting a result.
 */
package com.elvitro.dztqyb.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elvitro.dztqyb.R;

public class MyDialogActivity extends BaseActivitySimple implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dialog);
        // setFinishOnTouchOutside exists only from API 11, so older devices skip it and keep the
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false);
        }
        // Full width and a height fitted to the content, overriding the window's default size.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initViews();
    }

    private void initViews() {
        Button btn_cancel = findViewById(R.id.cancel_btn);
        Button btn_sure = findViewById(R.id.sure_btn);
        btn_cancel.setOnClickListener(this);
        btn_sure.setOnClickListener(this);

        Intent intent = getIntent();
        String title = intent.getStringExtra("city");
        String content = intent.getStringExtra("detail");
        String cancel_text = intent.getStringExtra("cancel_text");
        String sure_text = intent.getStringExtra("sure_text");


        TextView tv_title = findViewById(R.id.dialog_title);
        TextView tv_content = findViewById(R.id.dialog_detail);
        tv_title.setText(title);
        tv_content.setText(content);

        // Without these extras the buttons keep the labels from the layout.
        if (cancel_text != null) {
            btn_cancel.setText(cancel_text);
        }
        if (sure_text != null) {
            btn_sure.setText(sure_text);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                // No setResult call here, so the caller receives the default RESULT_CANCELED.
                finish();
                break;
            case R.id.sure_btn:
                setResult(RESULT_OK, getIntent());
                finish();
                break;

        }
    }
}

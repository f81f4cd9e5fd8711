/*
 * Shows a one-button notice dialog with a title and message from the extras "city" and "detail"
 * and an optional "sure_text" label. Touching outside and the back key are both disabled, so the
 * button is the only way to close it; it returns RESULT_OK with no data.
 */
package com.elvitro.dztqyb.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elvitro.dztqyb.R;

public class MyDialogActivitySingle extends BaseActivitySimple {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dialog_single);
        setFinishOnTouchOutside(false);//禁止点击外部消失
        // Full width and a height fitted to the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    private void initViews() {
        Button btn_sure = findViewById(R.id.dialog_sure_btn);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        Intent intent = getIntent();
        String title = intent.getStringExtra("city");
        String content = intent.getStringExtra("detail");
        String sure_text = intent.getStringExtra("sure_text");


        TextView tv_title = findViewById(R.id.dialog_title);
        TextView tv_content = findViewById(R.id.dialog_detail);
        tv_title.setText(title);
        tv_content.setText(content);

        // Without the extra the button keeps its label from the layout.
        if (sure_text != null) {
            btn_sure.setText(sure_text);
        }


    }

    /**
     * Left empty so the back key does nothing and the user must answer with the button.
     */
    @Override
    public void onBackPressed() {

    }
}

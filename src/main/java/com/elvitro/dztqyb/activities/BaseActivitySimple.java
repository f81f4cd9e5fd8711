package com.elvitro.dztqyb.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 不带标题栏的简单页面（对话框样式的页面用）
 */
public class BaseActivitySimple extends AppCompatActivity {
}

/*
 * Provides a template onCreate for activities: a subclass that returns a layout id gets it set and
 * then its initView called. A subclass returning 0 sets up its own content and skips initView.
 * setTitleBar and setTitleBackground fill the shared title-bar views. They assume the layout holds
 * rl_title, action_back, action_title and action_right; otherwise findViewById returns null and
 * they throw.
 */
package com.elvitro.dztqyb.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elvitro.dztqyb.R;

/**
 * 基础页面：子类给出布局时由这里设置并调用 initView；布局里的标题栏（rl_title、action_back、action_title、
 * action_right）由 setTitleBar 填写。
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId is read twice here, so overrides should return the same value each time.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            initView();
        }
    }

    public int getLayoutId() {
        return 0;
    }

    public void initView() {
    }

    /**
     * 标题栏：左侧图标（点击关闭页面）或文字、标题，showRight 为 true 时显示右侧的文字或图标
     */
    public void setTitleBar(boolean showRight, String title, String leftText, String rightText, int leftIcon,
                            int rightIcon, View.OnClickListener rightListener) {
        ImageView back = findViewById(R.id.action_back);
        // A zero icon keeps whatever image the layout gives action_back.
        if (leftIcon != 0) {
            back.setImageResource(leftIcon);
        }
        // The left text is only set as the content description, not drawn.
        back.setContentDescription(leftText);
        back.setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.action_title)).setText(title);
        TextView right = findViewById(R.id.action_right);
        right.setVisibility(showRight ? View.VISIBLE : View.GONE);
        right.setText(rightText);
        // A zero rightIcon clears any end drawable.
        right.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightIcon, 0);
        right.setOnClickListener(rightListener);
    }

    public void setTitleBackground(int colorRes) {
        // colorRes is a colour resource id, not a colour value.
        findViewById(R.id.rl_title).setBackgroundColor(getResources().getColor(colorRes));
    }
}

/*
 * Covers the first-run guide, the confirm dialogs, the single-fragment hosts and two custom drawn
 * views. The guide test pages to the end and checks that skipping sets the "app_guide" flag that
 * StartupHelper reads. The dialog tests start each dialog class with the same extras and check its
 * labels, which touches close it and the result it returns. The drawing test uses a canvas that
 * records text instead of painting it, so the exact text drawn can be compared.
 */
package com.elvitro.dztqyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elvitro.dztqyb.activities.LRGuideActivity;
import com.elvitro.dztqyb.activities.LRMainActivity;
import com.elvitro.dztqyb.activities.LRMyDialogActivity;
import com.elvitro.dztqyb.activities.LRMyDialogActivitySingle;
import com.elvitro.dztqyb.activities.MyDialogActivity;
import com.elvitro.dztqyb.activities.MyDialogActivitySingle;
import com.elvitro.dztqyb.activities.SingleFragmentActivity;
import com.elvitro.dztqyb.activities.SingleFragmentDialogActivity;
import com.elvitro.dztqyb.util.SPUtils;
import com.elvitro.dztqyb.view.AirQualityView;
import com.elvitro.dztqyb.view.AlignTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class GuideAndDialogsTest extends AppTestBase {

    @Test
    public void guidePagesToSkipWhichOpensHome() {
        LRGuideActivity guide = start(LRGuideActivity.class, null);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("实时天气", text(pager.getChildAt(0), R.id.tv_title));
        View skip = guide.findViewById(R.id.btn_skip);
        assertEquals(View.GONE, skip.getVisibility());

        pager.setCurrentItem(2, false);
        idle();
        // A negative fake-drag offset moves toward the next page; the drag has to be started and
        // ended around it.
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() * 0.8f);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertTrue(skip.getAlpha() > 0.5f);
        pager.endFakeDrag();
        guide.onBackPressed();
        assertFalse(guide.isFinishing());

        skip.performClick();
        follow(guide, LRMainActivity.class);
        assertTrue(SPUtils.getBoolean(guide, "app_guide", false));
    }

    /**
     * The extras fill the title, the message and the confirm button label.
     */
    private static Intent dialogIntent(Class<? extends Activity> dialogClass) {
        return new Intent(RuntimeEnvironment.getApplication(), dialogClass)
                .putExtra("city", "删除城市").putExtra("detail", "确定删除杭州吗？").putExtra("sure_text", "删除");
    }

    private static boolean closesOnOutsideTouch(Activity activity) {
        // ACTION_UP at (-100, -100) lies outside the window, so this reports whether an outside
        // touch would close the dialog.
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, -100, -100, 0));
        return activity.isFinishing();
    }

    /**
     * For both two-button classes, confirm returns RESULT_OK with the very same Intent object, and
     * cancel finishes with RESULT_CANCELED. Cancel is checked on a new instance because the first
     * one has already been confirmed.
     */
    @Test
    public void twoButtonDialogsReturnOkWithIntentOrCancel() {
        for (Class<? extends Activity> type : java.util.List.of(MyDialogActivity.class, LRMyDialogActivity.class)) {
            Intent intent = dialogIntent(type);
            Activity dialog = start(type, intent);
            assertEquals("删除城市", text(dialog.findViewById(android.R.id.content), R.id.dialog_title));
            assertEquals("确定删除杭州吗？", text(dialog.findViewById(android.R.id.content), R.id.dialog_detail));
            assertEquals("删除", ((Button) dialog.findViewById(R.id.sure_btn)).getText().toString());
            assertEquals("取消", ((Button) dialog.findViewById(R.id.cancel_btn)).getText().toString());
            assertFalse(closesOnOutsideTouch(dialog));
            dialog.findViewById(R.id.sure_btn).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
            assertSame(intent, shadowOf(dialog).getResultIntent());

            Activity cancelled = start(type, intent);
            cancelled.findViewById(R.id.cancel_btn).performClick();
            assertTrue(cancelled.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        }
    }

    /**
     * Neither back nor an outside touch closes the single-button dialogs; only confirm finishes
     * them, with RESULT_OK.
     */
    @Test
    public void singleButtonDialogsOnlyCloseOnConfirm() {
        for (Class<? extends Activity> type : java.util.List.of(MyDialogActivitySingle.class, LRMyDialogActivitySingle.class)) {
            Activity dialog = start(type, dialogIntent(type));
            assertEquals("删除", ((Button) dialog.findViewById(R.id.dialog_sure_btn)).getText().toString());
            dialog.onBackPressed();
            assertFalse(closesOnOutsideTouch(dialog));
            dialog.findViewById(R.id.dialog_sure_btn).performClick();
            assertTrue(dialog.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        }
    }

    public static class FragmentHost extends SingleFragmentActivity {
        /**
         * Counts createFragment calls; the recreation test expects exactly one.
         */
        static int created;

        @Override
        protected Fragment createFragment() {
            created++;
            return new Fragment();
        }
    }

    public static class FragmentDialogHost extends SingleFragmentDialogActivity {
        static int created;

        @Override
        protected Fragment createFragment() {
            created++;
            return new Fragment();
        }
    }

    @Test
    public void fragmentHostsAddTheirFragmentOnceAlsoAfterRecreation() {
        for (Class<? extends Activity> type : java.util.List.of(FragmentHost.class, FragmentDialogHost.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
            // Recreation rebuilds the activity from saved state, so the host must reuse the
            // restored fragment instead of creating a second one.
            controller.recreate();
            androidx.fragment.app.FragmentActivity host = (androidx.fragment.app.FragmentActivity) controller.get();
            assertEquals(1, host.getSupportFragmentManager().getFragments().size());
            // The one fragment must be the one placed in R.id.fragment_containers.
            assertSame(host.getSupportFragmentManager().getFragments().get(0),
                    host.getSupportFragmentManager().findFragmentById(R.id.fragment_containers));
        }
        assertEquals(1, FragmentHost.created);
        assertEquals(1, FragmentDialogHost.created);
    }

    /**
     * Records the text drawn on it
     */
    private static class TextCanvas extends Canvas {
        final StringBuilder drawn = new StringBuilder();

        TextCanvas() {
            super(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            drawn.append(text).append('|');
        }

        @Override
        public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
            drawn.append(text, index, count).append('|');
        }
    }

    @Test
    public void gaugeAndJustifiedTextDraw() {
        AirQualityView gauge = new AirQualityView(RuntimeEnvironment.getApplication());
        // The gauge is measured and laid out at 300 × 300 first, so it has a size to draw into.
        gauge.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        gauge.layout(0, 0, 300, 300);
        gauge.setAqi(160);
        TextCanvas canvas = new TextCanvas();
        gauge.draw(canvas);
        // AQI 160 makes the gauge draw exactly the number and then its level name, and no other
        // text.
        assertEquals("160|中度污染|", canvas.drawn.toString());

        String paragraph = "月亮绕地球运行一周约需二十九天半，被太阳照亮的部分随位置变化，形成新月、上弦月、满月和下弦月等月相，农历的月份就是依据月相的变化来安排的。";
        AlignTextView text = new AlignTextView(RuntimeEnvironment.getApplication());
        text.setText(paragraph);
        // The fixed width of 300 and the unbounded height force the unspaced paragraph to wrap.
        text.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        text.layout(0, 0, 300, text.getMeasuredHeight());
        TextCanvas lines = new TextCanvas();
        text.draw(lines);
        // Joined back together, the drawn pieces must equal the paragraph, so wrapping neither
        // drops nor repeats characters; more than one piece proves it wrapped.
        assertEquals(paragraph, lines.drawn.toString().replace("|", ""));
        assertTrue(lines.drawn.toString().split("\\|").length > 1);
    }
}

/*
 * Draws a horizontal track with a filled part and a thumb at the current progress, and a bubble
 * above the thumb that shows the value rounded to an integer. setRange and setProgress keep
 * progress inside min..max and on the step grid. onDraw maps progress to x between two
 * thumb-radius insets. It handles no touch, so only setProgress moves it.
 */
package com.elvitro.dztqyb.view.RangeSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 单值进度条，滑块上方带数值气泡
 */
public class RangeSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private float min = 0;
    private float max = 100;
    private float step = 1;
    private float progress;
    private int progressColor = Color.parseColor("#CCCCCC");
    private int indicatorBackgroundColor = Color.parseColor("#999999");

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setRange(float min, float max, float step) {
        this.min = min;
        // max is raised to min if smaller, so the range is never inverted.
        this.max = Math.max(min, max);
        this.step = step;
        // Re-applies the current progress so that it is clamped and snapped to the new range and
        // step.
        setProgress(progress);
    }

    public void setProgress(float value) {
        float v = Math.max(min, Math.min(max, value));
        // Example: min 0, max 100 and step 15 snap 97 to round(6.47) × 15 = 90; 100 snaps to 105
        // and is capped at 100. A step of 0 or less skips snapping.
        if (step > 0) {
            // 按步长取整，再限制在范围内
            v = Math.min(max, min + Math.round((v - min) / step) * step);
        }
        progress = v;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setIndicatorBackgroundColor(int color) {
        indicatorBackgroundColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public int getProgressColor() {
        return progressColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (60 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float thumbRadius = 8 * density;
        float left = thumbRadius;
        float right = getWidth() - thumbRadius;
        // Too narrow to fit both thumb insets, so nothing is drawn.
        if (right <= left) {
            return;
        }
        float trackY = getHeight() - 16 * density;
        float half = 2 * density;
        // Example: width 200 at density 1 gives a track from 8 to 192; progress 25 in 0..100 puts
        // the thumb at 8 + 0.25 × 184 = 54. An empty range puts it at the left end.
        float x = left + (max > min ? (progress - min) / (max - min) : 0) * (right - left);
        // 轨道
        paint.setColor(Color.parseColor("#E0E0E0"));
        rect.set(left, trackY - half, right, trackY + half);
        canvas.drawRoundRect(rect, half, half, paint);
        // 已到达部分
        paint.setColor(progressColor);
        rect.set(left, trackY - half, x, trackY + half);
        canvas.drawRoundRect(rect, half, half, paint);
        canvas.drawCircle(x, trackY, thumbRadius, paint);
        // 数值气泡
        String text = String.valueOf(Math.round(progress));
        // The bubble is at least 28dp wide and grows with the text plus 6dp on each side.
        float bubbleHalfWidth = Math.max(paint.measureText(text) / 2 + 6 * density, 14 * density);
        float bubbleBottom = trackY - thumbRadius - 4 * density;
        // The bubble follows the thumb but is clamped so it never leaves the view.
        float bubbleX = Math.max(bubbleHalfWidth, Math.min(x, getWidth() - bubbleHalfWidth));
        paint.setColor(indicatorBackgroundColor);
        rect.set(bubbleX - bubbleHalfWidth, bubbleBottom - 20 * density, bubbleX + bubbleHalfWidth, bubbleBottom);
        canvas.drawRoundRect(rect, 4 * density, 4 * density, paint);
        paint.setColor(Color.WHITE);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Offsetting by half of ascent plus descent centres the text vertically in the bubble.
        canvas.drawText(text, bubbleX, rect.centerY() - (fm.ascent + fm.descent) / 2, paint);
    }
}

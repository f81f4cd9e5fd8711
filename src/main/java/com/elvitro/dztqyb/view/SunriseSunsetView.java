/*
 * Draws a dashed half-ellipse from sunrise to sunset, with a sun on the arc and the two times
 * under its ends. setTimes stores how far the current time lies between sunrise and sunset as
 * targetFraction. startAnimation runs fraction from 0 up to that target, and onDraw places the sun
 * and fills the part of the arc already passed. Until startAnimation runs, the sun stays at the
 * sunrise end.
 */
package com.elvitro.dztqyb.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.elvitro.dztqyb.manager.WeatherManager;

import java.util.Locale;

/**
 * 日出日落弧线，太阳按当前时间所在比例沿弧线移动
 */
public class SunriseSunsetView extends View {
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path fillPath = new Path();
    private final float density;
    private String sunrise = "06:00";
    private String sunset = "18:00";
    private float targetFraction = 0.5f;
    /**
     * onDraw uses only this value, and only the animator moves it toward targetFraction.
     */
    private float fraction;
    private ValueAnimator animator;

    public SunriseSunsetView(Context context) {
        this(context, null);
    }

    public SunriseSunsetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(density);
        arcPaint.setColor(Color.WHITE);
        arcPaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
        fillPaint.setColor(Color.argb(80, 255, 235, 59));
        sunPaint.setColor(Color.rgb(255, 213, 0));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
    }

    public void setTimes(String sunrise, String sunset, String current) {
        // The second arguments are 6:00, 18:00 and 12:00 in minutes; format and the fraction treat
        // the results as minutes since midnight.
        int rise = WeatherManager.toMinutes(sunrise, 6 * 60);
        int set = WeatherManager.toMinutes(sunset, 18 * 60);
        int now = WeatherManager.toMinutes(current, 12 * 60);
        this.sunrise = format(rise);
        this.sunset = format(set);
        // Example: rise 360, set 1080 and now 720 give (720 − 360) / 720 = 0.5. Times before
        // sunrise or after sunset clamp to 0 or 1, and a sunset that is not after sunrise gives 0.
        targetFraction = set > rise ? Math.max(0f, Math.min(1f, (now - rise) / (float) (set - rise))) : 0f;
        invalidate();
    }

    private static String format(int minutes) {
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    public void startAnimation() {
        // Cancelling the previous animator keeps it from overwriting fraction once the new one
        // starts.
        if (animator != null) {
            animator.cancel();
        }
        // Always starts from 0, so each call replays the sun's path from sunrise.
        animator = ValueAnimator.ofFloat(0f, targetFraction);
        animator.setDuration(1500);
        animator.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (120 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float margin = 20 * density;
        float baseY = getHeight() - 25 * density;
        float radiusX = getWidth() / 2f - margin;
        float radiusY = baseY - 10 * density;
        // Skips drawing when the view is too small to hold the ellipse.
        if (radiusX <= 0 || radiusY <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        oval.set(cx - radiusX, baseY - radiusY, cx + radiusX, baseY + radiusY);
        // Start angle 180 is the left end, and a 180 sweep runs clockwise over the top to the
        // right end.
        canvas.drawArc(oval, 180, 180, false, arcPaint);
        // 已走过的部分填充半透明黄色
        float sweep = 180 * fraction;
        if (sweep > 0) {
            fillPath.reset();
            fillPath.moveTo(cx - radiusX, baseY);
            fillPath.arcTo(oval, 180, sweep);
            // Dropping straight down to the baseline under the sun and closing makes the filled
            // area the part of the ellipse already passed.
            fillPath.lineTo((float) (cx - radiusX * Math.cos(Math.PI * fraction)), baseY);
            fillPath.close();
            canvas.drawPath(fillPath, fillPaint);
        }
        // Point at angle π × fraction: 0 is the left end, 0.5 is the top and 1 is the right end.
        float sunX = (float) (cx - radiusX * Math.cos(Math.PI * fraction));
        float sunY = (float) (baseY - radiusY * Math.sin(Math.PI * fraction));
        canvas.drawCircle(sunX, sunY, 8 * density, sunPaint);
        float textY = baseY + 18 * density;
        String riseText = "日出 " + sunrise;
        String setText = "日落 " + sunset;
        // Each label is centred under its end of the arc but kept inside the view.
        canvas.drawText(riseText, Math.max(0, cx - radiusX - textPaint.measureText(riseText) / 2), textY, textPaint);
        canvas.drawText(setText, Math.min(getWidth() - textPaint.measureText(setText),
                cx + radiusX - textPaint.measureText(setText) / 2), textY, textPaint);
    }
}

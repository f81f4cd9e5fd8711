/*
 * Custom View that draws one slot per day from a list of LineValue. Type 0 draws high and low
 * temperature lines scaled between the smallest low and the largest high. Type 1 draws a bar per
 * day, tall where wea_img is "yu" or "lei". updateData copies the list, recomputes the statistics
 * and picks a default day once. A tap picks a new day. Both paths call onDrawCall and invalidate,
 * and onDraw marks the chosen day with a line and a month/day label.
 */
package com.elvitro.dztqyb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 40天趋势图：type 0 为温度折线，type 1 为降雨柱状
 */
public class LineChart extends View {
    /**
     * Public so the host can read the statistics and the selection after updateData or a tap; all
     * three temperatures are 0 for an empty list.
     */
    public int averageTem, maxTem, minTem, selectedPosition;
    /**
     * Once true, updateData keeps selectedPosition; setting it false makes the next updateData
     * pick a default again.
     */
    public boolean isInitSelected;

    private final List<LineValue> values = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float density;
    private int type;
    private OnLineChartListener listener;

    public interface OnLineChartListener {
        void onDrawCall();
    }

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
    }

    public void setOnLineChartListener(OnLineChartListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void updateData(List<LineValue> list) {
        values.clear();
        if (list != null) {
            values.addAll(list);
        }
        maxTem = minTem = averageTem = 0;
        if (!values.isEmpty()) {
            maxTem = Integer.MIN_VALUE;
            minTem = Integer.MAX_VALUE;
            long sum = 0;
            for (LineValue v : values) {
                maxTem = Math.max(maxTem, v.getTemHigh());
                minTem = Math.min(minTem, v.getTemLow());
                // Each day adds high plus low into a long, so the mean is over 2 × size readings.
                sum += v.getTemHigh() + v.getTemLow();
            }
            // Example: highs 30 and 28 with lows 20 and 18 give sum 96 over 4 readings, so
            // averageTem is 24.
            averageTem = Math.round(sum / (values.size() * 2f));
        }
        // The default runs only once, so new data keeps the user's chosen day; set the type before
        // the first updateData, because setType alone never picks a rain day.
        if (!isInitSelected) {
            selectedPosition = 0;
            if (type == 1) {
                // 默认选中第一个降雨日
                for (int i = 0; i < values.size(); i++) {
                    if (isRain(values.get(i))) {
                        selectedPosition = i;
                        break;
                    }
                }
            }
            isInitSelected = true;
        }
        if (listener != null) {
            listener.onDrawCall();
        }
        invalidate();
    }

    private static boolean isRain(LineValue v) {
        return "yu".equals(v.getWea_img()) || "lei".equals(v.getWea_img());
    }

    // 第 i 天的中心 x 坐标
    private float xAt(int i) {
        // Example: width 400 with 40 days gives step 10, so day 0 centres at 5 and day 39 at 395.
        // Callers reach this only with a non-empty list.
        float step = (float) getWidth() / values.size();
        return step * i + step / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (150 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (values.isEmpty()) {
            return;
        }
        float top = 30 * density;
        float bottom = getHeight() - 10 * density;
        int size = values.size();
        if (type == 0) {
            // Kept at least 1 so equal highs and lows don't divide by zero; all points then sit on
            // the bottom line.
            float range = Math.max(1, maxTem - minTem);
            paint.setStrokeWidth(2 * density);
            for (int line = 0; line < 2; line++) {
                paint.setColor(line == 0 ? Color.rgb(255, 152, 0) : Color.rgb(33, 150, 243));
                path.reset();
                for (int i = 0; i < size; i++) {
                    int tem = line == 0 ? values.get(i).getTemHigh() : values.get(i).getTemLow();
                    float x = xAt(i);
                    // Example: min 10 and max 30 put a reading of 20 halfway between bottom and
                    // top.
                    float y = bottom - (tem - minTem) / range * (bottom - top);
                    if (i == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                    // Dots are drawn filled at each point before the style switches to stroke for
                    // the line, since both share one paint.
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(x, y, 2 * density, paint);
                }
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, paint);
            }
        } else {
            // Bars take 60% of each day's slot, at least 1px; dry days get a 6dp grey stub instead
            // of a full bar.
            float barWidth = Math.max(1, (float) getWidth() / size * 0.6f);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < size; i++) {
                boolean rain = isRain(values.get(i));
                paint.setColor(rain ? Color.rgb(33, 150, 243) : Color.LTGRAY);
                float barTop = rain ? top : bottom - 6 * density;
                float x = xAt(i);
                canvas.drawRect(x - barWidth / 2, barTop, x + barWidth / 2, bottom, paint);
            }
        }
        // 选中位置的竖线和日期标签
        int pos = Math.max(0, Math.min(selectedPosition, size - 1));
        // pos is clamped to 0..size-1 because selectedPosition is public and can outlast a longer
        // earlier list.
        float x = xAt(pos);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(density);
        canvas.drawLine(x, top - 6 * density, x, bottom, paint);
        LineValue v = values.get(pos);
        String label = v.getMonth() + "/" + v.getDay();
        float textWidth = paint.measureText(label);
        // The label is centred on the line but shifted so it stays inside the view at both edges.
        float textX = Math.max(0, Math.min(x - textWidth / 2, getWidth() - textWidth));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawText(label, textX, top - 10 * density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming ACTION_DOWN is needed so the matching ACTION_UP comes here.
                return true;
            case MotionEvent.ACTION_UP:
                if (!values.isEmpty() && getWidth() > 0) {
                    // The tap picks a slot by proportion; x 95 on width 400 with 40 days gives
                    // slot 9.
                    int pos = (int) (event.getX() / getWidth() * values.size());
                    selectedPosition = Math.max(0, Math.min(pos, values.size() - 1));
                }
                if (listener != null) {
                    listener.onDrawCall();
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

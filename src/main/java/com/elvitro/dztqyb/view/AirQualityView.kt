/*
 * Draws an air-quality gauge: a 270-degree background arc that opens at the bottom, a colored
 * progress arc proportional to the AQI out of 500, and the numeric value with its level label in
 * the center. initPaints prepares the paints and paths once, at construction. setAqi stores the
 * value, flags the view as populated and invalidates it. onDraw then calls updateLevel to pick the
 * band, color and label before drawing. Until setAqi is called, only the background arc appears.
 */
package com.elvitro.dztqyb.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import com.elvitro.dztqyb.R

import com.elvitro.dztqyb.util.DisplayUtil as DimenUtil

/**
 * 空气质量控件
 */
class AirQualityView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(mContext, attrs, defStyle) {
    private var aqiValue //空气质量值
            = 0
    private var aqiState //空气质量状态
            = 0
    /**
     * Always 0 to 5 after updateLevel, so it is a valid index into the six-entry levelColors.
     */
    private var levelIndex //当前状态值
            = 0
    private var textColor //值字体颜色
            = 0
    private var arcColor //弧线颜色
            = 0
    private var labelTextSize //标签大小
            = 0f
    private var valueTextSize //数值大小
            = 0f
    private var strokeWidth //线的宽度
            = 0f
    private var arcPaint: Paint? = null
    private var progressPaint: Paint? = null
    private var textPaint: Paint? = null
    private var levelText: String? = null
    private val arcRect = RectF() //弧形矩形
    private var backgroundPath: Path? = null
    private var progressPath: Path? = null
    private val textBounds = Rect()

    // aqiState 0：默认 2：空气质量正常
    private fun initPaints() {
        // The stroke width is in raw pixels, while both text sizes are converted from sp; onDraw
        // insets the arc by 0.8 of this width.
        strokeWidth = 20f
        arcColor = defaultColor
        valueTextSize = DimenUtil.applyDimension(mContext, TypedValue.COMPLEX_UNIT_SP, 30f)
        labelTextSize = DimenUtil.applyDimension(mContext, TypedValue.COMPLEX_UNIT_SP, 14f)
        textColor = Color.WHITE

        //设置弧线画笔
        arcPaint = Paint()
        arcPaint!!.isDither = true //设置进来防抖动
        arcPaint!!.color = arcColor //设置颜色
        arcPaint!!.strokeWidth =
            strokeWidth //设置弧线的宽度
        arcPaint!!.setStyle(Paint.Style.STROKE) //描边样式
        arcPaint!!.setStrokeCap(Paint.Cap.ROUND) //设置曲线末尾的形状，ROUND圆，SQUARE非圆
        arcPaint!!.isAntiAlias = true //设置抗锯齿

        //设置弧线进度画笔
        progressPaint = Paint(arcPaint)

        //设置文字画笔
        textPaint = Paint()
        textPaint!!.isDither = true //设置进来防抖动
        textPaint!!.isAntiAlias = true //设置抗锯齿
        textPaint!!.color = textColor
        textPaint!!.textAlign = Paint.Align.CENTER

        //弧线背景路径
        backgroundPath = Path()
        //弧线进度路径
        progressPath = Path()
    }

    /**
     * Maps aqiValue onto six bands with inclusive upper bounds, for example 100 gives index 1 and
     * 101 gives index 2; values above 300 and negative values both fall into the last band.
     */
    private fun updateLevel() {
        //计算当前的状态
        if (aqiValue >= 0 && aqiValue <= 50) {
            levelIndex = 0
            levelText = "优"
        } else if (aqiValue > 50 && aqiValue <= 100) {
            levelIndex = 1
            levelText = "良"
        } else if (aqiValue > 100 && aqiValue <= 150) {
            levelIndex = 2
            levelText = "轻度污染"
        } else if (aqiValue > 150 && aqiValue <= 200) {
            levelIndex = 3
            levelText = "中度污染"
        } else if (aqiValue > 200 && aqiValue <= 300) {
            levelIndex = 4
            levelText = "重度污染"
        } else {
            levelIndex = 5
            levelText = "严重污染"
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        //左弧线 起始弧度135 ，划过270度 到435 - 360 = 75度 半径为中心点的x轴坐标
        val arcRadius = measuredWidth * 0.5f
        // With the 20px stroke the inset is 16px, more than half the stroke's 10px, so the stroked
        // arc stays inside the view bounds.
        val offset = strokeWidth * 0.8f

        //设置弧形矩形
        arcRect.set(offset, offset, measuredWidth - offset, measuredHeight - offset)

        //绘制背景弧线
        backgroundPath!!.reset()
        backgroundPath!!.addArc(arcRect, 135f, 270f)
        canvas.drawPath(backgroundPath!!, arcPaint!!) //绘制背景弧线

        //绘制进度条弧线
        if (aqiState != 0) {
            //更新状态颜色
            updateLevel()

            //绘制进度
            progressPaint!!.color = DimenUtil.getColor(levelColors[levelIndex]) //状态更改颜色

            // Scales an AQI of 0 to 500 onto the 270-degree track, starting at the same 135-degree
            // point as the background; for example, 120 gives 270 * 0.24 = 64.8 degrees.
            val sweepAngle = 270 * (aqiValue * 1.0f / 500) //扫过角度
            progressPath!!.reset()
            progressPath!!.addArc(
                arcRect,
                135f,
                sweepAngle
            ) //路径画弧
            canvas.drawPath(progressPath!!, progressPaint!!) //绘制进度条

            //绘制文字
            textPaint!!.setTextSize(valueTextSize)
            DimenUtil.getTextBounds(
                textPaint!!,
                aqiValue.toString(),
                textBounds
            ) //计算文字宽高
            // Half the width serves as both the x center and the baseline y, with the baseline
            // moved down by a tenth of the value text's height.
            val valueY = arcRadius + textBounds.height() * 0.1f
            canvas.drawText(
                aqiValue.toString(),
                arcRadius,
                valueY,
                textPaint!!
            )
            textPaint!!.setTextSize(labelTextSize)
            DimenUtil.getTextBounds(textPaint!!, levelText!!, textBounds)
            // The label's baseline sits two label-text heights below the value's baseline, both
            // centered on the same x.
            canvas.drawText(
                levelText!!,
                arcRadius,
                valueY + textBounds.height() * 2,
                textPaint!!
            )
        }
    }

    /**
     * 设置当前的空气质量
     */
    fun setAqi(aqi: Int) {
        // Marks the view as holding data so onDraw draws the progress arc and text; the colors are
        // reset to white text and the default arc color before the redraw.
        aqiState = 2
        aqiValue = aqi
        //更新进度条状态
        textColor = Color.WHITE
        arcColor = defaultColor
        arcPaint!!.color = arcColor
        textPaint!!.color = textColor
        invalidate()
    }

    /**
     * Placed after all property declarations so their initializers run first and do not reset the
     * values that initPaints assigns.
     */
    init {
        initPaints()
    }

    /**
     * The default arc color is looked up once, when the companion is initialized, and shared by
     * every instance.
     */
    companion object {
        private val baseColor =
            DimenUtil.getColor(R.color.base)

        private val defaultColor =
            DimenUtil.getColor(R.color.base_a)

        /**
         * Six entries, one per band of updateLevel, in the same order from the lowest to the
         * highest band.
         */
        private val levelColors = intArrayOf(
            R.color.aqi_level_1,
            R.color.aqi_level_2,
            R.color.aqi_level_3,
            R.color.aqi_level_4,
            R.color.aqi_level_5,
            R.color.aqi_level_6
        )
    }
}

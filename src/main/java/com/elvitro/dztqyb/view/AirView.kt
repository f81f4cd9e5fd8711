/*
 * Draws an air quality gauge: a faint 240° background arc, a gradient arc filled up to the current
 * value with a glowing dot at its end, tick marks, a pointer and centered text lines. onMeasure
 * must run before onDraw, because it sets the padding, radius, center and arc bounds that every
 * drawing step uses. Setting creditValue stores a remapped value, and that value drives the arc
 * angle, the tick highlighting, the pointer rotation and the level label. creditText keeps the raw
 * number for display. All steps share one Paint, so each step resets the style, alpha, shader and
 * color it depends on.
 */
package com.elvitro.dztqyb.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import kotlin.math.cos
import kotlin.math.sin

class AirView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
) : View(context, attrs, defStyle) {
    private var padding = 0

    private lateinit var paint: Paint
    private var centerX = 0f
    private var centerY = 0f

    private var radius = 0
    private var dotSize = 0
    private var strokeWidth = 0
    /**
     * The arc starts at 150° (canvas angles run clockwise from the positive x axis) and spans
     * 240°, ending at 390°. Its midpoint, 270°, is straight up, which leaves a 120° gap at the
     * bottom.
     */
    private val startAngle = 150
    private val sweepAngle = 240

    private var arcTop = 0f
    private var tipOffset = 0f
    private var qualityText: String = ""
    private var creditText = ""

    @JvmField
    var publishTime: String? = null
    private lateinit var textBounds: Rect
    /**
     * minCredit and maxCredit set the tick scale, while angleForCredit divides by maxCredit alone.
     */
    private val minCredit = 350
    private val maxCredit = 950
    private lateinit var pointerPath: Path
    private lateinit var arcRect: RectF

    init {
        initPaint()
    }


    /**
     * The setter stores value * 1.2 + 350, truncated; for example, 50 becomes 410 and 300 becomes
     * 710, which are boundaries used by getLevelText. postInvalidate lets callers set this from a
     * non-UI thread.
     */
    var creditValue = 0
        set(value) {
            creditText = "$value"
            qualityText = "空气质量"
            field = (value * 1.2 + 350).toInt()
            postInvalidate()
        }

    /**
     * Color of the level label and the large number; since the setter calls invalidate, it must be
     * set on the UI thread.
     */
    var paintColor: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    private fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics
        ).toInt()
    }

    private fun spToPx(sp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), Resources.getSystem().displayMetrics
        ).toInt()
    }

    /**
     * Radial gradient centered on the dot: opaque white out to 40% of its radius, fading to alpha
     * 80 at the edge and clamped beyond that.
     */
    private fun createDotGradient(cx: Float, cy: Float) = RadialGradient(
        cx, cy, dotSize / 2f, intArrayOf(Color.argb(255, 255, 255, 255), Color.argb(80, 255, 255, 255)), floatArrayOf(
            0.4f, 1f
        ), Shader.TileMode.CLAMP
    )

    /**
     * A sweep gradient starts at 0° (3 o'clock), so the local matrix rotates it by startAngle - 1
     * to begin just before the arc start. Its second stop is the value's angle as a fraction of a
     * full turn, so the arc fades from transparent to near-opaque white at the current value.
     */
    private fun createSweepGradient() = SweepGradient(
        centerX, centerY, intArrayOf(Color.argb(0, 255, 255, 255), Color.argb(200, 255, 255, 255)), floatArrayOf(
            0f, angleForCredit(creditValue) / 360
        )
    ).apply {
        val gradientMatrix = Matrix()
        gradientMatrix.setRotate((startAngle - 1).toFloat(), centerX, centerY)
        setLocalMatrix(gradientMatrix)
    }

    /**
     * Returns [x, y] for radius r and an angle in degrees measured clockwise from the positive x
     * axis, with screen y pointing down. Every branch reduces to centerX + r·cos(angle), centerY +
     * r·sin(angle); for example, 270° gives (centerX, centerY - r), the top. Angles above 270°,
     * including values past 360°, fall into the last branch, which gives the same point by
     * periodicity.
     */
    private fun pointOnArc(r: Float, angle: Float) = FloatArray(2).also {
        val radian = Math.toRadians(angle.toDouble())
        if (angle < 90f) {
            it[0] = (centerX + r * cos(radian)).toFloat()
            it[1] = (centerY + r * sin(radian)).toFloat()
        } else if (angle == 90f) {
            it[0] = centerX
            it[1] = centerY + r
        } else if (angle > 90f && angle < 180f) {
            val i = (180 - angle) * Math.PI / 180.0
            it[0] = (centerX - r * cos(i)).toFloat()
            it[1] = (centerY + r * sin(i)).toFloat()
        } else if (angle == 180f) {
            it[0] = centerX - r
            it[1] = centerY
        } else if (angle > 180f && angle < 270f) {
            val i = (angle - 180) * Math.PI / 180.0
            it[0] = (centerX - r * cos(i)).toFloat()
            it[1] = (centerY - r * sin(i)).toFloat()
        } else if (angle == 270f) {
            it[0] = centerX
            it[1] = centerY - r
        } else {
            val i = (360 - angle) * Math.PI / 180.0
            it[0] = (centerX + r * cos(i)).toFloat()
            it[1] = (centerY - r * sin(i)).toFloat()
        }
    }

    /**
     * Called from init, before any measurement; dp values are converted with the system display
     * metrics.
     */
    private fun initPaint() {
        dotSize = dpToPx(20)
        strokeWidth = dpToPx(6)

        paint = Paint()
        paint.isAntiAlias = true
        paint.strokeCap = Paint.Cap.SQUARE
        paint.color = Color.WHITE
        arcRect = RectF()
        textBounds = Rect()
        pointerPath = Path()
    }

    /**
     * Empty when publishTime is null, so the bottom text line then draws nothing.
     */
    private val formatTimeStr: String
        get() = if (publishTime != null) {
            String.format("发布时间:%s", publishTime)
        } else {
            ""
        }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth.toFloat()
        //背景弧
        paint.alpha = 90
        canvas.drawArc(arcRect, startAngle.toFloat(), sweepAngle.toFloat(), false, paint)

        //梯度色弧
        paint.alpha = 255
        paint.shader = createSweepGradient()
        //弧前端的小圆点
        val sweepAngle = angleForCredit(creditValue)
        canvas.drawArc(arcRect, startAngle.toFloat(), sweepAngle, false, paint)

        // radius - dotSize/2 equals the arc's own radius, because arcRect is inset by dotSize/2
        // beyond the padding. The dot therefore sits centered on the stroke at the end of the
        // value arc.
        pointOnArc((radius - dotSize / 2f), startAngle + sweepAngle).also { xy ->
            paint.style = Paint.Style.FILL
            paint.shader = createDotGradient(xy[0], xy[1])
            canvas.drawCircle(xy[0], xy[1], dotSize / 2f, paint)
        }

        //刻度线
        val count = (maxCredit - minCredit) / 2 / 10
        val divSweepAngle = (this.sweepAngle / ((maxCredit - minCredit) / 10)).toFloat()
        var tempAngle = this.sweepAngle / 2f
        // Clears the dot's gradient so the ticks draw in plain white with the alpha set below.
        paint.shader = null
        // A tick is bright (200) when the value arc reaches its angle from the arc start and dim
        // (80) otherwise; tempAngle starts at 120°, which is the middle tick.
        paint.alpha = if (sweepAngle >= tempAngle) 200 else 80
        // A 1px line with a SQUARE cap at the arc stroke width renders each tick as a small
        // square.
        var height = 1f

        // Rotating the canvas around the center places each copy of the same top-center line;
        // restore undoes the rotations before the right half is drawn.
        canvas.save()
        //中间刻度线
        canvas.drawLine(centerX, padding + arcTop, centerX, padding + arcTop - height, paint)

        for (i in 0 until count) {
            canvas.rotate(-divSweepAngle, centerX, centerY)
            tempAngle -= divSweepAngle
            paint.alpha = if (sweepAngle >= tempAngle) 200 else 80
            canvas.drawLine(centerX, padding + arcTop, centerX, padding + arcTop - height, paint)
        }
        canvas.restore()

        canvas.save()

        tempAngle = this.sweepAngle / 2f

        // Same walk as above, but clockwise from the middle for the right half.
        for (i in 0 until count) {
            canvas.rotate(divSweepAngle, centerX, centerY)
            tempAngle += divSweepAngle
            paint.alpha = if (sweepAngle >= tempAngle) 200 else 80
            canvas.drawLine(centerX, padding + arcTop, centerX, padding + arcTop - height, paint)
        }
        canvas.restore()

        canvas.save()

        // draw pointer
        //指针
        canvas.rotate(sweepAngle - this.sweepAngle / 2f, centerX, centerY)
        paint.alpha = 255
        paint.style = Paint.Style.FILL

        pointerPath.reset()
        // Triangle with its tip tipOffset below the top padding, 4dp wide and 5dp tall, pointing
        // toward the arc.
        pointerPath.moveTo(centerX, padding + tipOffset)
        pointerPath.rLineTo(-dpToPx(2).toFloat(), dpToPx(5).toFloat())
        pointerPath.rLineTo(dpToPx(4).toFloat(), 0f)
        pointerPath.close()
        canvas.drawPath(pointerPath, paint)

        // draw pointer circle

        paint.strokeWidth = dpToPx(1).toFloat()
        paint.style = Paint.Style.STROKE

        canvas.drawCircle(
            centerX, padding + tipOffset + dpToPx(6) + height, dpToPx(2).toFloat(), paint
        )

        // Restored before the text so the labels stay upright.
        canvas.restore()
        paint.style = Paint.Style.FILL
        paint.alpha = 160
        paint.textSize = dpToPx(16).toFloat()
        paint.textAlign = Paint.Align.CENTER
        canvas.drawText(qualityText, centerX, centerY - dpToPx(55), paint)

        //绘制文字等级
        paint.color = paintColor
        paint.style = Paint.Style.FILL
        paint.alpha = 255

        paint.textSize = dpToPx(18).toFloat()
        val levelText = getLevelText()
        canvas.drawText(levelText, centerX, centerY - dpToPx(30), paint)

        paint.style = Paint.Style.FILL
        paint.textSize = dpToPx(40).toFloat()
        paint.alpha = 255
        paint.textAlign = Paint.Align.CENTER
        canvas.drawText(creditText, centerX, centerY + dpToPx(10), paint)
        // Reset to white so that the time line and the next frame's arcs are not tinted by
        // paintColor.
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
        paint.alpha = 160
        paint.textSize = dpToPx(16).toFloat()
        canvas.drawText(formatTimeStr, centerX, centerY + dpToPx(40), paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The largest of the four paddings is applied uniformly on all sides.
        padding = Math.max(
            Math.max(paddingLeft, paddingTop), Math.max(paddingRight, paddingBottom)
        )
        setPadding(padding, padding, padding, padding)
        // arcTop is the offset down to the arc; tipOffset lies further in by the stroke width plus
        // 4dp, where the pointer tip sits.
        arcTop = padding + dotSize / 2f + dpToPx(8)
        tipOffset = arcTop + strokeWidth + dpToPx(4)

        // Width falls back to 220dp when unconstrained, and height is 50dp less, trimming the
        // empty gap below the arc.
        val resolveSize = resolveSize(dpToPx(220), widthMeasureSpec)
        radius = (resolveSize - padding * 2) / 2

        setMeasuredDimension(resolveSize, resolveSize - dpToPx(50))
        centerX = measuredWidth / 2f
        // centerY equals centerX, so the gauge circle is centered horizontally and its lowest part
        // falls below the measured height.
        centerY = centerX

        // Square bounds for drawArc, inset by the padding plus half the dot so the dot at the arc
        // end stays inside the view.
        arcRect.set(
            padding + dotSize / 2f,
            padding + dotSize / 2f,
            measuredWidth - padding - dotSize / 2f,
            measuredWidth - padding - dotSize / 2f
        )
        paint.textSize = spToPx(10).toFloat()
        paint.getTextBounds("0", 0, 1, textBounds)
    }

    /**
     * Scales 240° by the stored value relative to maxCredit, not to the 350..950 range. For
     * example, 410 gives 240·410/950 ≈ 103.6°, and 350 (input 0) already gives ≈ 88.4°.
     */
    private fun angleForCredit(credit: Int): Float {
        return sweepAngle * credit * 1f / this.maxCredit
    }

    /**
     * 350 ~ 410 优质
     * 411 ~ 470 良好
     * 471 ~ 530 轻度
     * 531 ~ 590 中度
     * 591~ 710 重度
     * 711 及以上 严重
     */
    fun getLevelText(): String {
        val creditValue = this.creditValue
        // Zero only occurs before creditValue is first set, because any non-negative input maps to
        // at least 350; the label is empty in that case. For example, input 100 maps to 470, which
        // gives "良好".
        if (creditValue == 0) {
            return ""
        }

        return when {
            creditValue <= 410 -> "优质"
            creditValue <= 470 -> "良好"
            creditValue <= 530 -> "轻度"
            creditValue <= 590 -> "中度"
            creditValue <= 710 -> "重度"
            else -> "严重"
        }
    }
}

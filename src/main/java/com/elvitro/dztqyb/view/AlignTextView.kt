/*
 * Draws text justified character by character. onLayout splits the text at newlines, wraps each
 * paragraph into lines by measuring with the view's paint, and records each paragraph's last line.
 * onDraw then spreads each line's leftover width across its gaps, while paragraph-final lines
 * follow the chosen Alignment. These lines can outnumber those of the normal TextView layout, so
 * onLayout enlarges the bottom padding by the difference, and the setPadding override keeps the
 * caller's own bottom padding apart from that extra. setText marks the layout stale so that the
 * next onLayout rebuilds the lines.
 */
package com.elvitro.dztqyb.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import kotlin.math.min

/**
 * Align all the text in a TextView
 */
class AlignTextView : TextView {

    enum class Alignment { ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT }

    private var lineHeight = 0f
    private var lineStep = 0f
    private var contentWidth = 0
    private var textHeight = 0

    private var lineCount = 0
    private var keepBottomPadding = false
    private val lines = mutableListOf<String>()
    private val paragraphEnds = mutableListOf<Int>()
    private var needsLayout = true
    private var lineSpacingMult = 1f
    private var lineSpacingExtra = 0f
    /**
     * Bottom padding as set by callers, excluding the extra that onLayout adds.
     */
    private var originalBottomPadding = 0

    private var alignment = Alignment.ALIGN_LEFT

    constructor(context: Context) : super(context) {
        alignment = Alignment.ALIGN_LEFT
        needsLayout = true
        lineSpacingMult = 1f
        setTextIsSelectable(false)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        alignment = Alignment.ALIGN_LEFT
        needsLayout = true
        lineSpacingMult = 1f
        setTextIsSelectable(false)
        // Line spacing attributes are read here because drawing bypasses the TextView layout;
        // indexes 0 and 1 follow the order of this array.
        val typedArray = context.obtainStyledAttributes(
            attrs,
            intArrayOf(
                android.R.attr.lineSpacingExtra,
                android.R.attr.lineSpacingMultiplier
            )
        )
        lineSpacingExtra = typedArray.getDimensionPixelSize(0, 0).toFloat()
        lineSpacingMult = typedArray.getFloat(1, 1f)
        originalBottomPadding = paddingBottom
        typedArray.recycle()
    }

    /**
     * Affects only the last line of each paragraph; every other line is justified.
     */
    fun setAlign(align: Alignment) {
        alignment = align
        invalidate()
    }

    private fun wrapParagraph(paint: Paint, paragraph: String) {
        // An empty paragraph becomes a single "\n" line and returns before any paragraph end is
        // recorded.
        if (paragraph.isEmpty()) {
            lines.add("\n")
            return
        }
        val chineseWidth = paint.measureText("中")
        // Estimated characters per line from the width of a full-width glyph; for example,
        // contentWidth 300 and a 20px glyph give 15. Narrower characters are then added one at a
        // time.
        val charCount = (contentWidth / chineseWidth).toInt()

        // Starts with charCount characters, then grows one character at a time until the
        // measured run overflows.
        val line = StringBuilder(paragraph.substring(0, min(charCount, paragraph.length)))
        var startIndex = 0
        var i = charCount
        while (i < paragraph.length) {
            // Measures the run from the current line's start through index i.
            val tmp = paragraph.substring(startIndex, i + 1)
            if (paint.measureText(tmp) > contentWidth) {
                lines.add(line.toString())
                line.setLength(0)
                // When the remainder is at most charCount characters, it becomes the last line
                // without being measured.
                if (paragraph.length - i <= charCount) {
                    lines.add(paragraph.substring(i))
                    break
                }
                line.append(paragraph.substring(i, i + charCount))
                startIndex = i
                // Skips the charCount characters just seeded, so the i++ below lands on the first
                // unmeasured one.
                i += charCount - 1
            } else {
                line.append(paragraph[i])
            }
            i++
        }

        if (line.isNotEmpty()) {
            lines.add(line.toString())
        }
        // Index of the paragraph's last line, which onDraw uses to skip justification.
        paragraphEnds += lines.size - 1
    }

    /**
     * Lays the whole text out in a throwaway TextView at the same width and size, with no line
     * spacing set, to get the standard line count and total height.
     */
    private fun measureLines(content: String, textSize: Float, width: Int) {
        val tv = TextView(context)
        tv.text = content
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        tv.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        lineCount = tv.lineCount
        textHeight = tv.measuredHeight
    }

    override fun onDraw(canvas: Canvas) {
        val paint = getPaint().apply {
            color = currentTextColor
            drawableState = this@AlignTextView.drawableState
        }
        contentWidth = measuredWidth
        val fontMetrics = paint.fontMetrics
        val baselineOffset =
            textSize - ((fontMetrics.bottom - fontMetrics.descent) + (fontMetrics.ascent - fontMetrics.top))
        // When bit 0x1000 of gravity is clear, the baseline is centered within lineHeight;
        // otherwise it sits at baselineOffset.
        val offset = if ((gravity and 0x1000) == 0) {
            baselineOffset + (lineHeight - baselineOffset) / 2
        } else {
            baselineOffset
        }
        val left = paddingLeft
        val right = paddingRight
        val top = paddingTop
        contentWidth -= left + right
        for (i in 0 until lines.size) {
            val lineTop = offset + lineHeight * i.toFloat()
            val tmpText = lines[i]
            var x = left.toFloat()
            val len = contentWidth - paint.measureText(tmpText)
            // Gap between neighbouring characters so the last one ends at the right edge; for
            // example, 20px left over on a 5-character line gives 5px per gap.
            var padding = len / (tmpText.length - 1)
            if (paragraphEnds.contains(i)) {
                padding = 0f
                x = when (alignment) {
                    Alignment.ALIGN_CENTER -> x + len / 2
                    Alignment.ALIGN_RIGHT -> x + len
                    else -> x
                }
            }
            // Each character's x is the natural width of the characters before it plus j gaps, and
            // rows step by lineHeight plus lineStep.
            for (j in tmpText.indices) {
                val tmpCh = tmpText.substring(0, j)
                canvas.drawText(
                    tmpText.substring(j, j + 1),
                    x + paint.measureText(tmpCh) + j * padding,
                    top + lineTop + lineStep * i,
                    paint
                )
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Rebuilds the lines only on first layout or after setText.
        if (needsLayout) {
            contentWidth = measuredWidth - paddingLeft - paddingRight
            val content = text.toString()
            val paint = getPaint()
            lines.clear()
            paragraphEnds.clear()
            // Trailing empty paragraphs are dropped, while inner ones become blank lines.
            content.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.forEach { line ->
                wrapParagraph(paint, line)
            }
            measureLines(content, paint.textSize, contentWidth)
            // Average height of a standard line; lineStep adds the spacing attributes, so height
            // 40, multiplier 1.5 and extra 4 give 24.
            lineHeight = 1.0f * textHeight / lineCount
            lineStep = (lineSpacingMult - 1) * lineHeight + lineSpacingExtra
            // Extra padding for lines beyond the standard count; for example, 6 wrapped lines
            // against 5, at 40 + 24, adds 64px.
            val padding =
                ((lines.size - lineCount) * (lineHeight + lineStep)).toInt()
            // Marks the next setPadding call as internal so originalBottomPadding keeps the
            // caller's value.
            keepBottomPadding = true
            setPadding(paddingLeft, paddingTop, paddingRight, originalBottomPadding + padding)
            needsLayout = false
        }
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // Only external calls update originalBottomPadding; the flag is cleared on every call, so
        // only one call is ever treated as internal.
        if (!keepBottomPadding) {
            originalBottomPadding = bottom
        }
        keepBottomPadding = false
        super.setPadding(left, top, right, bottom)
    }

    override fun setText(text: CharSequence, type: BufferType) {
        needsLayout = true
        super.setText(text, type)
    }
}

/*
 * Blends two ARGB colours channel by channel at the stored fraction; set both colours and the
 * fraction before evaluate, because each starts at 0.
 */
package com.elvitro.dztqyb.view

import android.animation.ArgbEvaluator

/**
 * 两种颜色之间按比例取色
 */
class ColorInterpolator {
    private var startColor = 0
    private var endColor = 0
    private var fraction = 0f

    fun setStartColor(color: Int) {
        startColor = color
    }

    fun setEndColor(color: Int) {
        endColor = color
    }

    fun setFraction(fraction: Float) {
        this.fraction = fraction
    }

    fun evaluate(): Int = ArgbEvaluator().evaluate(fraction, startColor, endColor) as Int
}

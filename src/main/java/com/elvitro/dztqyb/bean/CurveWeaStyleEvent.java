/*
 * Event whose public isCurve flag tells receivers to show the curve view (true) or the list
 * (false).
 */
package com.elvitro.dztqyb.bean;

/**
 * 多日天气切换列表/曲线（EventBus），所有城市页一起切换
 */
public class CurveWeaStyleEvent {
    public boolean isCurve;

    public CurveWeaStyleEvent(boolean isCurve) {
        this.isCurve = isCurve;
    }
}

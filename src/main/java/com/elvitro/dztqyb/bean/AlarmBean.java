/*
 * Serializable holder for one weather alert with getters only: nothing in this class assigns the
 * three fields, so each getter returns null unless the object was filled from outside.
 */
package com.elvitro.dztqyb.bean;

import java.io.Serializable;

/**
 * 天气预警：类型（如 大风）、级别（蓝色/黄色/橙色/红色）和内容。
 */
public class AlarmBean implements Serializable {

    private String alarm_type;
    private String alarm_level;
    private String alarm_content;

    public String getAlarm_type() {
        return alarm_type;
    }

    public String getAlarm_level() {
        return alarm_level;
    }

    public String getAlarm_content() {
        return alarm_content;
    }

}

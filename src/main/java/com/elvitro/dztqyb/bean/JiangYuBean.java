/*
 * Serializable nested model, read as result, then hourly, then description. There are no setters,
 * so every level can be null and callers must check each step before reading the text.
 */
package com.elvitro.dztqyb.bean;

import java.io.Serializable;

/**
 * 降雨预报：result.hourly.description 为未来两小时的降雨描述。
 */
public class JiangYuBean implements Serializable {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {
        private Hourly hourly;

        public Hourly getHourly() {
            return hourly;
        }
    }

    public static class Hourly implements Serializable {
        private String description;

        public String getDescription() {
            return description;
        }
    }
}

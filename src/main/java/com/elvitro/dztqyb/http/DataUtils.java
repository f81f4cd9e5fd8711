/*
 * Null-safe list emptiness check and rounding of numeric text, where any parse failure, including
 * null input, yields 0.
 */
package com.elvitro.dztqyb.http;

import java.util.List;

public class DataUtils {

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 数值文本取整，例如 "56.7" 为 57；不是数字时为 0
     */
    public static int formatIntegerNumber(String number) {
        try {
            return Math.round(Float.parseFloat(number));
        } catch (Exception e) {
            return 0;
        }
    }
}

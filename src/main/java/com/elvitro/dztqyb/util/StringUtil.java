/*
 * URL-decodes API text as UTF-8, so '+' becomes a space.
 */
package com.elvitro.dztqyb.util;

import java.net.URLDecoder;

public class StringUtil {

    /**
     * 接口文字可能是 URL 编码的，解码后返回；不能解码时原样返回
     */
    public static String decodeString(String str) {
        try {
            // Null input or a malformed escape throws, and the input is then returned unchanged.
            return URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {
            return str;
        }
    }
}

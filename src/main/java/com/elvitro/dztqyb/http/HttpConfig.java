/*
 * Immutable request description made through Builder; any field left unset stays null.
 */
package com.elvitro.dztqyb.http;

import java.util.Map;

/**
 * 一次请求的地址、参数和（onGet 用的）返回类型。
 */
public class HttpConfig {

    private final String url;
    /**
     * A null map means no query parameters are added.
     */
    private final Map<String, Object> mapParameter;
    /**
     * Read only on the onGet path, as the Gson target type.
     */
    private final Class<?> aClass;

    private HttpConfig(Builder builder) {
        url = builder.url;
        // The map is stored by reference, so changes made to it after build show up the next time
        // buildUrl reads it.
        mapParameter = builder.mapParameter;
        aClass = builder.aClass;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getMapParameter() {
        return mapParameter;
    }

    public Class<?> getaClass() {
        return aClass;
    }

    public static class Builder {
        private String url;
        private Map<String, Object> mapParameter;
        private Class<?> aClass;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setMapParameter(Map<String, Object> mapParameter) {
            this.mapParameter = mapParameter;
            return this;
        }

        public Builder setaClass(Class<?> aClass) {
            this.aClass = aClass;
            return this;
        }

        public HttpConfig build() {
            return new HttpConfig(this);
        }
    }
}

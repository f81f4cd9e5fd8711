/*
 * Callback pair that receives either the result object or an error message.
 */
package com.elvitro.dztqyb.http;

/**
 * 请求结果，都在主线程回调
 */
public interface HttpRequestListener {

    void onSuccess(Object result);

    void onError(String error);
}

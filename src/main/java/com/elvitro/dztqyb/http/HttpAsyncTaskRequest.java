/*
 * Runs GET requests described by an HttpConfig on a shared cached thread pool and hands either a
 * Gson-parsed object or the raw text to an HttpRequestListener on the main thread. request builds
 * the URL on the caller's thread. The queued task then calls execute for the body and, when asked,
 * parses it. Any IOException or runtime failure becomes an error string instead of a result. The
 * executor is the only shared state, and each call posts its outcome through its own main-looper
 * Handler.
 */
package com.elvitro.dztqyb.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET 请求：在后台线程通过 OkGo 持有的 OkHttpClient 发送（失败按 OkGo 的重试次数重试），结果回到主线程。
 * 设置了系统属性 weather.api（例如 http://127.0.0.1:8901）时，请求地址的协议和主机换成它，路径和参数不变。
 */
public class HttpAsyncTaskRequest {

    /**
     * A cached pool starts a new thread when all are busy and reuses idle ones, so concurrent
     * requests do not queue behind each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * 返回的 JSON 按 config 的 aClass 解析后回调
     */
    public static void onGet(Context context, HttpConfig config, HttpRequestListener listener) {
        request(config, listener, true);
    }

    /**
     * 返回的原始文本回调
     */
    public static void onWeatherGet(Context context, HttpConfig config, HttpRequestListener listener) {
        request(config, listener, false);
    }

    private static void request(HttpConfig config, HttpRequestListener listener, boolean parse) {
        // The URL is built before the task is queued, so a malformed url or weather.api value
        // throws here on the caller's thread and never reaches the listener.
        final Request request = new Request.Builder().url(buildUrl(config)).build();
        executor.execute(() -> {
            Object result = null;
            String error = null;
            try {
                String body = execute(request);
                result = parse ? new Gson().fromJson(body, config.getaClass()) : body;
            } catch (IOException e) {
                error = e.getMessage();
            } catch (RuntimeException e) {
                error = "数据解析失败";
            }
            final Object finalResult = result;
            final String finalError = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (finalError == null) {
                    listener.onSuccess(finalResult);
                } else {
                    listener.onError(finalError);
                }
            });
        });
    }

    private static String execute(Request request) throws IOException {
        IOException failure = null;
        // Allows retryCount + 1 attempts; for example, a retry count of 3 gives 4 attempts. Only
        // failures to get any response are retried.
        for (int i = 0; i <= OkGo.getInstance().getRetryCount(); i++) {
            Response response;
            try {
                response = OkGo.getInstance().getOkHttpClient().newCall(request).execute();
            } catch (IOException e) {
                failure = e;
                continue;
            }
            // An HTTP error status or a failure reading the body leaves the loop at once with no
            // further attempt; try-with-resources closes the response either way.
            try (Response r = response) {
                if (!r.isSuccessful()) {
                    throw new IOException("请求失败（" + r.code() + "）");
                }
                return r.body().string();
            }
        }
        // Reached only when every attempt failed to connect; the last such exception is kept as
        // the cause.
        throw new IOException("网络连接失败，请检查网络", failure);
    }

    static HttpUrl buildUrl(HttpConfig config) {
        HttpUrl url = HttpUrl.get(config.getUrl());
        String api = System.getProperty("weather.api");
        if (!TextUtils.isEmpty(api)) {
            HttpUrl base = HttpUrl.get(api);
            // HttpUrl.port() gives the scheme's default port when weather.api names none, so the
            // original port is replaced in that case too.
            url = url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        }
        HttpUrl.Builder builder = url.newBuilder();
        if (config.getMapParameter() != null) {
            for (Map.Entry<String, Object> entry : config.getMapParameter().entrySet()) {
                // String.valueOf turns a null value into the text "null". Parameters are appended
                // after any query already present in the url.
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return builder.build();
    }
}

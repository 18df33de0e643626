package com.zj.zjsdkplug.internal.request;

import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.task.executor.MainExecutor;
import com.zj.zjsdkplug.internal.task.executor.ResponseCallback;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringCodec;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 对服务器（AppContext的服务器地址）的请求：GET 在后台线程执行并回调，POST 用于上报
 */
public abstract class BaseRequest<T> implements Runnable {

    public final ResponseCallback<T> callback;

    public BaseRequest(ResponseCallback<T> callback) {
        this.callback = callback;
    }

    public abstract String path();

    public abstract T parse(String body) throws Exception;

    @Override
    public void run() {
        T result;
        try {
            HttpURLConnection conn = open(path());
            if (conn.getResponseCode() != 200) {
                callback.onError(conn.getResponseCode(), "请求失败", null);
                return;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                result = parse(new String(out.toByteArray(), StringCodec.UTF_8));
            }
        } catch (Throwable e) {
            callback.onError(990001, "网络错误", e);
            return;
        }
        callback.onSuccess(result);
    }

    public static HttpURLConnection open(String path) throws Exception {
        AppContext app = AppContext.getInstance();
        HttpURLConnection conn = (HttpURLConnection) new URL(app.getServerUrl() + path
                + "?app_id=" + URLEncoder.encode(String.valueOf(app.getAppId()), "UTF-8")).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        return conn;
    }

    /**
     * 在后台线程POST一个JSON（上报），失败只记录日志
     */
    public static void post(final String path, final String json) {
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(path);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(json.getBytes(StringCodec.UTF_8));
                    }
                    conn.getResponseCode();
                    conn.disconnect();
                } catch (Throwable e) {
                    Logger.warn(path, "post failed", e);
                }
            }
        });
    }
}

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
 * 对服务器（AppContext的服务器地址）的请求：GET 在后台线程执行并回调，POST 用于上报；connect/write/read 也供 JsonRequest 使用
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
                conn.disconnect();
                return;
            }
            result = parse(read(conn));
        } catch (Throwable e) {
            callback.onError(990001, "网络错误", e);
            return;
        }
        callback.onSuccess(result);
    }

    public static HttpURLConnection open(String path) throws Exception {
        AppContext app = AppContext.getInstance();
        return connect(app.getServerUrl() + path + "?app_id=" + URLEncoder.encode(String.valueOf(app.getAppId()), "UTF-8"));
    }

    public static HttpURLConnection connect(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        return conn;
    }

    /**
     * 以 POST 发送正文
     */
    public static void write(HttpURLConnection conn, String contentType, String body) throws Exception {
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes(StringCodec.UTF_8));
        }
    }

    /**
     * 读出响应正文（UTF-8）
     */
    public static String read(HttpURLConnection conn) throws Exception {
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StringCodec.UTF_8);
        }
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
                    write(conn, "application/json", json);
                    conn.getResponseCode();
                    conn.disconnect();
                } catch (Throwable e) {
                    Logger.warn(path, "post failed", e);
                }
            }
        });
    }
}

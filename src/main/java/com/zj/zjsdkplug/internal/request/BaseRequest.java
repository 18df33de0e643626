package com.zj.zjsdkplug.internal.request;

import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.task.executor.ResponseCallback;
import com.zj.zjsdkplug.internal.util.StringCodec;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 对服务器（AppContext的服务器地址）的GET请求，在后台线程执行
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
            AppContext app = AppContext.getInstance();
            HttpURLConnection conn = (HttpURLConnection) new URL(app.getServerUrl() + path()
                    + "?app_id=" + URLEncoder.encode(String.valueOf(app.getAppId()), "UTF-8")).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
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
}

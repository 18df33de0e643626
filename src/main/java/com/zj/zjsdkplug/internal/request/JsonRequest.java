package com.zj.zjsdkplug.internal.request;

import android.os.Handler;
import android.os.Looper;

import com.zj.zjsdkplug.internal.task.executor.ResponseCallback;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 带参数的 JSON 接口请求（在 MainExecutor 上运行）：method 1 = POST（表单），否则 GET（参数拼在地址后）；
 * 响应交给 parseResponse，结果非空则 onSuccess，否则（或出错时）onError；回调只一次，且在主线程
 */
public abstract class JsonRequest<T> implements Runnable {

    public final String tag;
    public final int method;
    public final String url;
    public final Map<String, Object> params;
    /** 调用方传入的第5、7个参数，含义在代码中看不出，原样保留 */
    public final int option;
    public final boolean flag;
    public final ResponseCallback<T> callback;
    public boolean delivered;

    public JsonRequest(String tag, int method, String url, Map<String, Object> params, int option,
                       ResponseCallback<T> callback, boolean flag) {
        this.tag = tag;
        this.method = method;
        this.url = url;
        this.params = params;
        this.option = option;
        this.callback = callback;
        this.flag = flag;
    }

    public abstract T parseResponse(String response);

    @Override
    public void run() {
        try {
            String query = encode(params);
            boolean post = method == 1;
            HttpURLConnection conn = BaseRequest.connect(post || query.isEmpty() ? url
                    : url + (url.contains("?") ? "&" : "?") + query);
            if (post) {
                BaseRequest.write(conn, "application/x-www-form-urlencoded", query);
            }
            if (conn.getResponseCode() != 200) {
                deliverError(conn.getResponseCode(), "请求失败", null);
                conn.disconnect();
                return;
            }
            T result = parseResponse(BaseRequest.read(conn));
            if (result != null) {
                deliverSuccess(result);
            } else {
                deliverError(-3, "no data", null);
            }
        } catch (Throwable e) {
            deliverError(990001, "网络错误", e);
        }
    }

    public static String encode(Map<String, Object> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    public synchronized void deliverSuccess(final T result) {
        if (delivered) return;
        delivered = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    public synchronized void deliverError(final int code, final String msg, final Throwable e) {
        if (delivered) return;
        delivered = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, msg, e);
            }
        });
    }
}

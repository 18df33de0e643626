package com.zj.zjsdkplug.internal.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zj.zjsdkplug.internal.task.executor.MainExecutor;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步下载图片并设置到 ImageView（主线程）；空地址或 Activity 已结束时忽略
 */
public class ImageLoader {

    public static final String TAG = "ImageLoader";

    public static void load(final Context context, final String url, final ImageView imageView) {
        if (TextUtils.isEmpty(url) || imageView == null || isFinishing(context)) {
            return;
        }
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    InputStream in = conn.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap == null) {
                        return;
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing(context)) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Throwable e) {
                    Logger.warn(TAG, "load " + url + " error", e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    public static boolean isFinishing(Context context) {
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }
}

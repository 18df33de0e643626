package com.zj.zjsdkplug.internal.cache;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zj.zjsdkplug.internal.task.executor.MainExecutor;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 本地缓存视频广告：配置的视频地址（lv_url）下载到缓存目录（MainExecutor 线程，lv_sd 非空时按 MD5 校验），
 * 在 Activity 上全屏播放；展示、点击、关闭、奖励（type 0）与出错回调给 CachedVideoListener（主线程）
 */
public class CachedVideoLoader {

    public static final String TAG = "--video";

    public String posId;
    public final int type;
    public final File file;
    public final String url;
    public final String md5;
    public boolean volumeOn = true, landscape, repeat;
    public CachedVideoListener listener;
    public Dialog dialog;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CachedVideoLoader(Context context, int type, String dir, String url, String md5) {
        this("", type, dir, url, md5);
    }

    public CachedVideoLoader(String posId, int type, String dir, String url, String md5) {
        this.posId = posId;
        this.type = type;
        this.url = url;
        this.md5 = md5;
        this.file = new File(dir, StringUtils.md5(url) + ".mp4");
    }

    /** 已在缓存目录中的视频文件（不再下载） */
    public CachedVideoLoader(String posId, int type, File file) {
        this.posId = posId;
        this.type = type;
        this.url = file.toURI().toString();
        this.md5 = null;
        this.file = file;
    }

    /** 缓存目录中最新的非空视频文件；没有时为 null */
    public static File newest(String dir) {
        File newest = null;
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(".mp4") && f.length() > 0 && (newest == null || f.lastModified() > newest.lastModified())) {
                    newest = f;
                }
            }
        }
        return newest;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setListener(CachedVideoListener listener) {
        this.listener = listener;
    }

    public void setVolumeOn(boolean volumeOn) {
        this.volumeOn = volumeOn;
    }

    /** 循环播放（不再有播放完成） */
    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /** 预下载；已缓存时不动 */
    public void load(CachedVideoListener listener) {
        this.listener = listener;
        download(null);
    }

    /** 全屏播放；未缓存时先下载 */
    public void show(final Context context) {
        download(new Runnable() {
            @Override
            public void run() {
                play(context);
            }
        });
    }

    private void download(final Runnable then) {
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (CachedVideoLoader.this) {
                        if (file.length() == 0) fetch();
                    }
                    if (then != null) handler.post(then);
                } catch (Throwable e) {
                    Logger.error(TAG, posId + " download error", e);
                    if (then != null) fail(993002, TAG + "_" + e.getClass().getSimpleName());
                }
            }
        });
    }

    private void fetch() throws Exception {
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(15000);
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                digest.update(buf, 0, n);
            }
        } finally {
            conn.disconnect();
        }
        StringBuilder sig = new StringBuilder();
        for (byte b : digest.digest()) sig.append(String.format("%02x", b & 0xff));
        if (StringUtils.isNotEmpty(md5) && !md5.equalsIgnoreCase(sig.toString()) || !tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("verify failed: " + sig);
        }
    }

    private void play(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            fail(993002, TAG + "_NoActivity");
            return;
        }
        final Activity activity = (Activity) context;
        final int orientation = activity.getRequestedOrientation();
        if (landscape) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        final VideoView video = new VideoView(activity);
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(24);
        close.setPadding(24, 12, 24, 12);
        close.setContentDescription("close");
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        root.addView(video, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        dialog.setCancelable(false);
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!volumeOn) mp.setVolume(0f, 0f);
                mp.setLooping(repeat);
            }
        });
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (type == 0 && listener != null) listener.onRewardVideoAdReward(null);
                finish(activity, orientation, true);
            }
        });
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finish(activity, orientation, false);
                file.delete();
                fail(993002, TAG + "_play_" + what + "_" + extra);
                return true;
            }
        });
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onRewardVideoAdClick();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(activity, orientation, true);
            }
        });
        video.setVideoPath(file.getPath());
        dialog.show();
        video.start();
        if (listener != null) listener.onRewardVideoAdShow();
    }

    private void finish(Activity activity, int orientation, boolean closed) {
        if (dialog == null) return;
        dialog.dismiss();
        dialog = null;
        if (landscape) activity.setRequestedOrientation(orientation);
        if (closed && listener != null) listener.onRewardVideoAdClose();
    }

    private void fail(final int code, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onVideoError(code, msg);
            }
        });
    }

    /**
     * 缓存视频的展示回调（主线程）
     */
    public interface CachedVideoListener {
        default void onRewardVideoAdShow() {
        }

        default void onRewardVideoAdClick() {
        }

        default void onRewardVideoAdReward(String prize) {
        }

        default void onRewardVideoAdClose() {
        }

        default void onVideoError(int code, String msg) {
        }
    }
}

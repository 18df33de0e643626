package com.zj.zjsdkplug.internal.cache;

import android.util.Pair;

import com.zj.zjsdkplug.internal.app.AppContext;

import java.io.File;

/**
 * 本地视频缓存目录检查：first 为目录可用，second 为目录路径
 */
public class CacheChecker {

    public static Pair<Boolean, String> check(int type) {
        File dir = new File(AppContext.getInstance().getContext().getCacheDir(), "zj_video_" + type);
        boolean ok = (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
        return new Pair<>(ok, dir.getAbsolutePath());
    }
}

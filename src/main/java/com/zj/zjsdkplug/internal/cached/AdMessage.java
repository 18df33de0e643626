package com.zj.zjsdkplug.internal.cached;

import android.app.Activity;

import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.cache.CachedVideoLoader;

import java.io.File;

/**
 * 请求失败时（宿主标志位含 0x2）交给宿主的激励广告：全屏播放本地缓存目录中最新缓存的视频（DSP 代码位 lv_url 下载的视频），
 * 播完得到奖励
 */
public class AdMessage extends ZJRewardedAd implements CachedVideoLoader.CachedVideoListener {

    public final File video;
    /** 宿主的 onlyCacheAd */
    public final boolean onlyCacheAd;
    /** 宿主标志位 0x4；代码中看不出它选什么，保留 */
    public final boolean flag4;
    public CachedVideoLoader loader;

    public AdMessage(String cacheDir, boolean onlyCacheAd, boolean flag4) {
        this.onlyCacheAd = onlyCacheAd;
        this.flag4 = flag4;
        this.video = CachedVideoLoader.newest(cacheDir);
    }

    @Override
    public boolean isValid() {
        return video != null && video.isFile() && loader == null;
    }

    @Override
    public void show(Activity activity) {
        if (!isValid()) {
            onVideoError(993002, "no cached video");
            return;
        }
        loader = new CachedVideoLoader("", 0, video);
        loader.setListener(this);
        loader.show(activity);
    }

    @Override
    public void onRewardVideoAdShow() {
        if (interactionListener != null) interactionListener.onRewardedAdShow();
    }

    @Override
    public void onRewardVideoAdClick() {
        if (interactionListener != null) interactionListener.onRewardedAdClick();
    }

    @Override
    public void onRewardVideoAdReward(String prize) {
        if (interactionListener != null) {
            interactionListener.onRewardedAdReward();
            interactionListener.onRewardedAdVideoComplete();
        }
    }

    @Override
    public void onRewardVideoAdClose() {
        if (interactionListener != null) interactionListener.onRewardedAdClose();
    }

    @Override
    public void onVideoError(int code, String msg) {
        if (interactionListener != null) interactionListener.onRewardedAdShowError(code, msg);
    }
}

package com.zj.zjsdkplug.internal.cachead;

import android.app.Activity;

import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.cache.CachedVideoLoader;

import java.io.File;

/**
 * 请求失败时（宿主标志位含 0x2）交给宿主的插屏：全屏播放本地缓存目录中最新缓存的视频（DSP 代码位 lv_url 下载的视频）
 */
public class CachedInterstitialAd extends ZJInterstitialAd implements CachedVideoLoader.CachedVideoListener {

    public final File video;
    public final boolean adnDisabled;
    /** 宿主标志位 0x4；代码中看不出它选什么，保留 */
    public final boolean flag4;
    public CachedVideoLoader loader;

    public CachedInterstitialAd(String cacheDir, boolean adnDisabled, boolean flag4) {
        this.adnDisabled = adnDisabled;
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
        loader = new CachedVideoLoader("", 1, video);
        loader.setListener(this);
        loader.show(activity);
    }

    @Override
    public void onRewardVideoAdShow() {
        if (interactionListener != null) interactionListener.onInterstitialAdShow();
    }

    @Override
    public void onRewardVideoAdClick() {
        if (interactionListener != null) interactionListener.onInterstitialAdClick();
    }

    @Override
    public void onRewardVideoAdClose() {
        if (interactionListener != null) {
            interactionListener.onInterstitialAdComplete();
            interactionListener.onInterstitialAdClose();
        }
    }

    @Override
    public void onVideoError(int code, String msg) {
        if (interactionListener != null) interactionListener.onInterstitialAdShowError(code, msg);
    }
}

package com.zj.zjsdkplug.internal.config;

import com.zj.zjsdk.ad.ZjSize;

/**
 * 单次广告请求的选项：是否关闭ADN请求、声音、请求条数、期望尺寸。
 * 别名字段（volumeOn/soundEnabled 与反义的 muted、count/adCount、size/expressSize）经 setter 一起赋值
 */
public class AdConfig {

    public boolean adnDisabled;
    public boolean volumeOn = true;
    public boolean soundEnabled = true;
    public boolean muted;
    public int count = 1;
    public int adCount = 1;
    public ZjSize size;
    public ZjSize expressSize;

    public void setVolumeOn(boolean volumeOn) {
        this.volumeOn = soundEnabled = volumeOn;
        muted = !volumeOn;
    }

    public void setCount(int count) {
        this.count = adCount = count;
    }

    public void setSize(ZjSize size) {
        this.size = expressSize = size;
    }
}

// Stand-in for the host SDK's v1 novel trace listener: reader and feed events of the novel content, and its ads.
package com.zj.zjsdk.ad;

public interface ZjNovelTraceListener {
    void enterReader(ZjNovelAd.NovelInfo info);

    void quitReader(ZjNovelAd.NovelInfo info);

    void feedDuration(float duration);

    void onFeedQuit(long id);

    void onFeedShow(long id);

    void onAdClick();

    void onAdImpression();

    void onReadTime(long time);
}

// Stand-in for the Baidu ad SDK (not served): CPU novel content. With an app id its view is a com.zj.stub.StubAds view:
// once on screen it reports feedShow (to NovelTraceApi's delegate) and onAdImpression; a tap (opening a book) reports
// enterReader; its close child (leaving the reader) onReadTime, quitReader, feedDuration and feedQuit. No app id: no view.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.view.View;

import com.baidu.searchbox.novelinterface.NovelTraceApi;
import com.baidu.searchbox.novelinterface.info.NovelInfo;
import com.zj.stub.StubAds;

public class CPUNovelAd {

    public interface CpuNovelListener {
        void onAdClick();

        void onAdImpression();

        void onReadTime(long time);
    }

    public final CPUWebAdRequestParam param;
    final View view;

    public CPUNovelAd(Activity activity, String appsid, CPUWebAdRequestParam param, final CpuNovelListener listener) {
        this.param = param;
        final NovelInfo info = new NovelInfo();
        info.novelName = "novel " + appsid;
        info.chapterName = "chapter 1";
        view = appsid == null || appsid.isEmpty() ? null : StubAds.adView(activity, new Runnable() {
            @Override
            public void run() {
                NovelTraceApi.delegate.feedShow(1);
                listener.onAdImpression();
            }
        }, new Runnable() {
            @Override
            public void run() {
                NovelTraceApi.delegate.enterReader(info);
            }
        }, new Runnable() {
            @Override
            public void run() {
                info.readerDuration = 60;
                listener.onReadTime(60);
                NovelTraceApi.delegate.quitReader(info);
                NovelTraceApi.delegate.feedDuration(60f);
                NovelTraceApi.delegate.feedQuit(1);
            }
        });
    }

    public View getNovelView() {
        return view;
    }
}

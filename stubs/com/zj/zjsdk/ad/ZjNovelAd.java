// Stand-in for the host SDK's v1 novel content types: the reader info handed to ZjNovelTraceListener, and the load
// listener that gets the novel View (or the error).
package com.zj.zjsdk.ad;

import android.view.View;

public class ZjNovelAd {

    public static class NovelInfo {
        public String novelName;
        public String chapterName;
        public long readerDuration;
    }

    public interface NovelAdListener {
        void onZjAdLoaded(View view);

        void onZjAdError(ZjAdError error);
    }
}

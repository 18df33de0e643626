// Stand-in for the GDT (Tencent) ad SDK (not served): video options; the stand-in plays no video, it keeps the settings.
package com.qq.e.ads.cfg;

public class VideoOption {
    public boolean autoPlayMuted, detailPageMuted, needCoverImage, needProgressBar, enableDetailPage, enableUserControl;
    public int autoPlayPolicy;

    public static class Builder {
        private final VideoOption option = new VideoOption();

        public Builder setAutoPlayMuted(boolean muted) {
            option.autoPlayMuted = muted;
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            option.autoPlayPolicy = policy;
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            option.detailPageMuted = muted;
            return this;
        }

        public Builder setNeedCoverImage(boolean need) {
            option.needCoverImage = need;
            return this;
        }

        public Builder setNeedProgressBar(boolean need) {
            option.needProgressBar = need;
            return this;
        }

        public Builder setEnableDetailPage(boolean enable) {
            option.enableDetailPage = enable;
            return this;
        }

        public Builder setEnableUserControl(boolean enable) {
            option.enableUserControl = enable;
            return this;
        }

        public VideoOption build() {
            return option;
        }
    }

}

// Stand-in for the Kuaishou ad SDK (not served): play options of a full-screen video.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    public boolean videoSoundEnable;

    public static class Builder {
        boolean videoSoundEnable;

        public Builder videoSoundEnable(boolean enable) {
            videoSoundEnable = enable;
            return this;
        }

        public KsVideoPlayConfig build() {
            KsVideoPlayConfig config = new KsVideoPlayConfig();
            config.videoSoundEnable = videoSoundEnable;
            return config;
        }
    }
}

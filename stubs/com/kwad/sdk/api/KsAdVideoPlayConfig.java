// Stand-in for the Kuaishou ad SDK (not served): play options of a native ad's video view.
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    public boolean videoSoundEnable;

    public static class Builder {
        boolean videoSoundEnable;

        public Builder videoSoundEnable(boolean enable) {
            videoSoundEnable = enable;
            return this;
        }

        public KsAdVideoPlayConfig build() {
            KsAdVideoPlayConfig config = new KsAdVideoPlayConfig();
            config.videoSoundEnable = videoSoundEnable;
            return config;
        }
    }
}

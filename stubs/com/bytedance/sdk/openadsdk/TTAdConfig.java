// Stand-in for the CSJ (Pangle China) ad SDK (not served): the init config, its builder keeps what it is given.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    public String appId;
    public int[] directDownloadNetworkType;
    public boolean debug;
    public int ageGroup;
    public boolean useMediation;
    public TTCustomController customController;
    public String data;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            config.directDownloadNetworkType = types;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setAgeGroup(int ageGroup) {
            config.ageGroup = ageGroup;
            return this;
        }

        public Builder useMediation(boolean useMediation) {
            config.useMediation = useMediation;
            return this;
        }

        public Builder customController(TTCustomController controller) {
            config.customController = controller;
            return this;
        }

        public Builder data(String data) {
            config.data = data;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}

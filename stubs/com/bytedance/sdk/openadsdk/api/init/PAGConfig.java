// Stand-in for the PAG (Pangle global) ad SDK (not served): the init config, its builder keeps what it is given.
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    public String appId;
    public int childDirected;
    public int gdprConsent;
    public int doNotSell;
    public boolean supportMultiProcess;
    public int appIcon;
    public boolean debugLog;

    public static class Builder {
        private final PAGConfig config = new PAGConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setChildDirected(int childDirected) {
            config.childDirected = childDirected;
            return this;
        }

        public Builder setGDPRConsent(int gdprConsent) {
            config.gdprConsent = gdprConsent;
            return this;
        }

        public Builder setDoNotSell(int doNotSell) {
            config.doNotSell = doNotSell;
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            config.supportMultiProcess = supportMultiProcess;
            return this;
        }

        public Builder appIcon(int appIcon) {
            config.appIcon = appIcon;
            return this;
        }

        public Builder debugLog(boolean debugLog) {
            config.debugLog = debugLog;
            return this;
        }

        public PAGConfig build() {
            return config;
        }
    }
}

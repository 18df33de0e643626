// Stand-in for the Baidu ad SDK (not served): the request options of CPU content (novel, news); kept, nothing more.
package com.baidu.mobads.sdk.api;

public class CPUWebAdRequestParam {
    public String customUserId, subChannelId;

    public static class Builder {
        final CPUWebAdRequestParam param = new CPUWebAdRequestParam();

        public Builder setLpFontSize(CpuLpFontSize size) {
            return this;
        }

        public Builder setLpDarkMode(boolean dark) {
            return this;
        }

        public Builder setCustomUserId(String userId) {
            param.customUserId = userId;
            return this;
        }

        public Builder setSubChannelId(String channelId) {
            param.subChannelId = channelId;
            return this;
        }

        public CPUWebAdRequestParam build() {
            return param;
        }
    }
}

// Stand-in for Google Mobile Ads (not served): server-side reward verification data; kept as given.
package com.google.android.gms.ads.rewarded;

public class ServerSideVerificationOptions {
    public String userId, customData;

    public static class Builder {
        private final ServerSideVerificationOptions options = new ServerSideVerificationOptions();

        public Builder setUserId(String userId) {
            options.userId = userId;
            return this;
        }

        public Builder setCustomData(String customData) {
            options.customData = customData;
            return this;
        }

        public ServerSideVerificationOptions build() {
            return options;
        }
    }
}

// Stand-in for the CSJ (Pangle China) ad SDK (not served): the ad request, its builder keeps the code id, sizes, count and
// options (the reward video's user id and media extra too).
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    public String codeId;
    public int imageWidth, imageHeight, adCount;
    public float expressWidth, expressHeight;
    public boolean supportDeepLink;
    public TTAdLoadType loadType;
    public String userId, mediaExtra;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            slot.supportDeepLink = support;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            slot.loadType = type;
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userId = userId;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            slot.mediaExtra = mediaExtra;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}

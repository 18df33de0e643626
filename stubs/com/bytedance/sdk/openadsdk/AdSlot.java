// Stand-in for the CSJ (Pangle China) ad SDK (not served): the ad request, its builder keeps the code id and sizes.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    public String codeId;
    public int imageWidth, imageHeight;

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

        public AdSlot build() {
            return slot;
        }
    }
}

// Stand-in for the Ym (hzcj) ad SDK (not served): a load request (the position id, the feed's ad count, the reward user and extra).
package com.hzcj;

public class YmScene {
    public String posId, thirdUserId, extraData;
    public int adCount = 1;

    public static class Builder {
        private final YmScene scene = new YmScene();

        public Builder setPosId(String posId) {
            scene.posId = posId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            scene.adCount = adCount;
            return this;
        }

        public Builder setThirdUserId(String userId) {
            scene.thirdUserId = userId;
            return this;
        }

        public Builder setExtraData(String extraData) {
            scene.extraData = extraData;
            return this;
        }

        public YmScene build() {
            return scene;
        }
    }
}

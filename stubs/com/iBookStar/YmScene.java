// Stand-in for the Ym (iBookStar) ad SDK (not served): a load request (the position id, the reward user and extra).
package com.iBookStar;

public class YmScene {
    public String posId, thirdUserId, extraData;

    public static class Builder {
        private final YmScene scene = new YmScene();

        public Builder setPosId(String posId) {
            scene.posId = posId;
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

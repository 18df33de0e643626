// Stand-in for the Kuaishou ad SDK (not served): a load request (position id, count, orientation, width, splash extras).
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.SplashAdExtraData;

public class KsScene {
    public final long posId;
    public int adNum = 1;
    public int screenOrientation, width;
    public SplashAdExtraData splashExtraData;

    KsScene(Builder builder) {
        posId = builder.posId;
        adNum = builder.adNum;
        screenOrientation = builder.screenOrientation;
        width = builder.width;
        splashExtraData = builder.splashExtraData;
    }

    public void setAdNum(int adNum) {
        this.adNum = adNum;
    }

    /** The code id StubAds reads: the position id, empty when 0. */
    String codeId() {
        return posId == 0 ? "" : String.valueOf(posId);
    }

    public static class Builder {
        long posId;
        int adNum = 1;
        int screenOrientation, width;
        SplashAdExtraData splashExtraData;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public Builder screenOrientation(int orientation) {
            screenOrientation = orientation;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder setSplashExtraData(SplashAdExtraData data) {
            splashExtraData = data;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }

}

// Stand-in for the xlx voice ad SDK (not served): a voice ad request; the builder keeps what it is given.
package com.xlx.speech.voicereadsdk.bean;

public class AdSlot {
    public String userId, resourceId, mediaExtra;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setUserId(String userId) {
            slot.userId = userId;
            return this;
        }

        public Builder setResourceId(String resourceId) {
            slot.resourceId = resourceId;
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

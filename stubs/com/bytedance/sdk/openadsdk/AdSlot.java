// Stand-in for the ad SDK (not served, an ad service is not rebuilt): what one load asks for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId;
    int adCount = 1;
    int rewardAmount;
    String rewardName;
    float expressViewWidth;
    float expressViewHeight;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewWidth = width;
            slot.expressViewHeight = height;
            return this;
        }

        // The stand-in serves no deep links, images, users or orientations: these are taken and not used.
        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}

// Stand-in for the ad SDK's reward video: showing it plays it through to the reward and the close,
// or, after a test sets userSkips, skips the video to the close with no reward.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    public static boolean userSkips = false;

    private final AdSlot slot;
    private RewardAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        TTAdNative.later(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                if (userSkips) {
                    // Cleared on use, so setting userSkips skips exactly one showing; the SDK has
                    // no such switch.
                    userSkips = false;
                    listener.onSkippedVideo();
                } else {
                    listener.onVideoComplete();
                    listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
                }
                listener.onAdClose();
            }
        });
    }
}

// Stand-in for the ad SDK's full-screen video: showing it plays it through to the close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        TTAdNative.later(new Runnable() {
            @Override
            public void run() {
                // This always plays through; the SDK's player can also be skipped, which reports
                // onSkippedVideo.
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onAdClose();
            }
        });
    }
}

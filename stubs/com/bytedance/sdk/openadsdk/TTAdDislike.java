// Stand-in for the ad SDK: the answer to a dislike choice.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}

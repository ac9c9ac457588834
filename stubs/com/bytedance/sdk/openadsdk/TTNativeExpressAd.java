// Stand-in for the ad SDK's express (banner and interstitial) ad: it renders as one solid placeholder
// view at the slot's express view size, and downloads nothing.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TTNativeExpressAd {
    private static final int INTERACTION_TYPE_BROWSER = 2;

    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private View view;
    private int slideIntervalTime;
    private TTAppDownloadListener downloadListener;
    private Dialog dislikeDialog;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The interval is stored but never read: this stub shows one fixed view, while the SDK rotates
     * banner ads at this interval.
     */
    public void setSlideIntervalTime(int slideIntervalTime) {
        this.slideIntervalTime = slideIntervalTime;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setDislikeDialog(Dialog dislikeDialog) {
        this.dislikeDialog = dislikeDialog;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback dislikeCallback) {
        this.dislikeCallback = dislikeCallback;
    }

    // The stand-in gives no dislike reasons.
    public List<FilterWord> getFilterWords() {
        return new ArrayList<>();
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_BROWSER;
    }

    public void render() {
        TTAdNative.later(new Runnable() {
            @Override
            public void run() {
                view = new View(context);
                view.setBackgroundColor(Color.rgb(255, 193, 7));
                view.setLayoutParams(new ViewGroup.LayoutParams((int) slot.expressViewWidth, (int) slot.expressViewHeight));
                listener.onRenderSuccess(view, slot.expressViewWidth, slot.expressViewHeight);
            }
        });
    }

    /**
     * Only onAdShow is called and nothing appears on screen; the SDK's interstitial opens its own
     * popup and reports onAdDismiss when it closes.
     */
    public void showInteractionExpressAd(Activity activity) {
        TTAdNative.later(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view, getInteractionType());
            }
        });
    }

    public void destroy() {
        listener = null;
        view = null;
    }
}

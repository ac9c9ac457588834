// Stand-in for the ad SDK's loader. Every answer comes later on the main thread; a slot with no code id
// answers onError, any other gets its ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private static final int ERROR_NO_CODE_ID = 40004;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        load(slot, listener, new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
                listener.onRewardVideoCached();
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        load(slot, listener, new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                listener.onFullScreenVideoCached();
            }
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, listener);
    }

    private void loadExpressAds(final AdSlot slot, final NativeExpressAdListener listener) {
        load(slot, listener, new Runnable() {
            @Override
            public void run() {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < slot.adCount; i++) {
                    ads.add(new TTNativeExpressAd(context, slot));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    /**
     * This stub makes its ads locally with no network request. The real SDK fetches ads from its
     * ad server, where a load can also fail for reasons other than a missing code id, such as no
     * ad being available.
     */
    private static void load(final AdSlot slot, final ErrorListener listener, final Runnable answer) {
        later(new Runnable() {
            @Override
            public void run() {
                if (slot.codeId == null || slot.codeId.isEmpty()) {
                    listener.onError(ERROR_NO_CODE_ID, "no code id");
                } else {
                    answer.run();
                }
            }
        });
    }

    static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

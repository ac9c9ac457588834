/*
 * Bridges a Cocos2d-x game's JavaScript layer to Android services: player login, reward,
 * full-screen, interstitial and banner ads through the openadsdk library, a jump to a store app
 * for updates, and copying an image into the system gallery. Results go back to the game as
 * javaCallback(...) scripts, which callbackToCocos evaluates on the GL thread. Nearly all state is
 * static and shared: the weak Activity reference, two ad loaders, the current ad objects and a
 * single heartbeat Timer that runs while an ad is being loaded or shown. initBanner has to supply
 * the container view before loadBanner or closeBanner run, because both touch mExpressContainer on
 * the UI thread.
 */
package com.lantelor.sudokuchn;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Only checkPermission, init, initBanner, chuanShanJiaInitBanner and onDestroy are instance
 * methods; all state is static, so anything set through the single instance is seen by every
 * static call.
 */
public class CommonApi {
    private static CommonApi mInstance = null;
    /**
     * Set by init; callers dereference get() directly, so the Activity must still be alive
     * whenever any of them runs.
     */
    private static WeakReference<Activity> mActivityRef = null;

    /**
     * Becomes true on the first loadBanner and is never cleared, so later calls only show the
     * container again and reuse the banner loaded the first time.
     */
    private static boolean bannerLoad = false;

    /**
     * Parent view that receives the rendered banner view; set by initBanner.
     */
    private static RelativeLayout mExpressContainer = null;
    /**
     * Loader used only for banners, created in chuanShanJiaInitBanner; mTTAdNative, created in
     * initAD, serves the reward, full-screen and interstitial requests.
     */
    private static TTAdNative mTTBannerAdNative;
    private static TTAdNative mTTAdNative;
    private static TTNativeExpressAd mTTInteraction;
    private static TTNativeExpressAd mTTBanner;
    /**
     * Cleared by showAds right after playback starts, so it is non-null only between a load and
     * its show.
     */
    private static TTRewardVideoAd mttRewardVideoAd;
    private static TTFullScreenVideoAd mttFullVideoAd;

    private static final String TAG = "CommonApi";
    /**
     * Records the reward request: loading when it starts, loadingFail on error.
     */
    private static String TTstate;
    /**
     * The heartbeat task and its Timer; stopTimer takes a non-null task as the sign that both
     * exist.
     */
    private static TimerTask task = null;
    private static Timer heartbeatTimer = null;

    /**
     * Lets onDownloadActive toast only once per download run; onIdle clears it.
     */
    private static boolean mHasShowDownloadActive = false;

    /**
     * Tells the game an ad failed to play and stops the heartbeat started for that ad. The format
     * string has no specifier, so the extra argument is ignored and the script is the literal
     * text.
     */
    private static void adShowFailed() {
        String script = String.format("javaCallback(\"ADShowFailed\", {});", "");
        callbackToCocos(script);
        stopTimer();
    }

    /**
     * Reports a failed reward request; unlike adShowFailed it leaves the heartbeat as it is.
     */
    private static void adPreloadFailed() {
        String script = String.format("javaCallback(\"ADPreloadFailed\", {});", "");
        callbackToCocos(script);
    }

    /**
     * Maps type 1 to phone-state access and 2 to external-storage writes; any other type returns
     * true without checking. When the permission is missing it posts a request to the UI thread,
     * using the type as request code, and still returns false at once, so the caller gives up this
     * time and only a later call can succeed once the user grants it.
     */
    private boolean checkPermission(final int permissionType) {
        String permission = "";
        if (permissionType == 1) {
            permission = Manifest.permission.READ_PHONE_STATE;
        } else if (permissionType == 2) {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        if (permission == "") {
            return true;
        }
        int permissionCheck = ContextCompat.checkSelfPermission(mActivityRef.get(), permission);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Copied to a final local so the Runnable can capture it.
            final String requestedPermission = permission;
            mActivityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ActivityCompat.requestPermissions(mActivityRef.get(), new String[]{requestedPermission}, permissionType);
                }
            });
        }
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Uses the WXApi open ID when it is non-empty; otherwise it falls back to getUniqueId and
     * marks the player new with 1. Every text field is escaped before being placed inside the
     * double-quoted values of the script.
     */
    public static void login() {
        Log.i("CommonApi", "login");
        String openId = WXApi.getInstance().getOpenID();
        String isNewPlayer ="0";
        if (openId.equals("")) {
            openId = CommonApi.getUniqueId();
            isNewPlayer ="1";
        }
        Log.i("newPlayer","isNewPlayer:"+isNewPlayer );
        // getUniqueId may return null or an empty string when no ID can be read; in that case the
        // game receives no login callback at all.
        if (openId == null || openId.equals("")) {
            return;
        }

        // isNewPlayer is only ever 0 or 1 and needs no escaping; session is always sent empty.
        final String script = String.format("javaCallback(\"CommonLoginSuccess\", {openId: \"%s\", session: \"\", nickName: \"%s\", avatarUrl: \"%s\", isNewPlayer: \"%s\"});", escapeJsString(openId), escapeJsString(WXApi.getInstance().getNickName()), escapeJsString(WXApi.getInstance().getAvatarUrl()),isNewPlayer);
        // Evaluated on the GL thread, the same way callbackToCocos sends every other script.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.i("CommonApi", script);
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    /**
     * Makes a value fit inside a quoted JavaScript string literal: backslash, double quote and
     * single quote get a leading backslash, while control characters, the two Unicode line
     * separators and angle brackets become four-digit hex escapes. Example: the input a, quote, b
     * comes out as a, backslash, quote, b. A null input stays null, which String.format then
     * prints as the word null.
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '"') {
                sb.append("\\\"");
            } else if (c == '\'') {
                sb.append("\\'");
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '<' || c == '>') {
                // %04x pads to four hex digits, so a tab (9) becomes backslash u0009.
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Lazily creates the single instance. getUniqueId and saveImageToAlbum go through
     * mInstance, and most methods need mActivityRef from init, so getInstance().init(activity) has
     * to run before any of them.
     */
    public static CommonApi getInstance() {
        if (mInstance == null) {
            mInstance = new CommonApi();
        }
        return mInstance;
    }

    /**
     * Looks up the store app's package; getPackageInfo throws NameNotFoundException instead of
     * returning null when it is missing, so the catch handles the not-installed case. When the app
     * is present, a toast is shown and, three seconds later, a one-shot Timer opens the app's page
     * through its deep-link URI.
     */
    public static void updateFromTap() {
        try {
            PackageInfo packageInfo = Cocos2dxActivity.getContext().getPackageManager().getPackageInfo("com.taptap", 0);
            boolean isTapTapInstalled = packageInfo != null;
            if (isTapTapInstalled) {
                showToast("发现最新客户端版本，即将前往更新");
                final Timer timer = new Timer();
                TimerTask updateTapTapTask = new TimerTask() {
                    public void run() {
                        // Cancels its own Timer so that thread ends after this single run.
                        timer.cancel();
                        Intent intent = new Intent();
                        intent.setData(Uri.parse("taptap://taptap.com/app?app_id=YOUR_TAPTAP_APP_ID&source=outer|update"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Cocos2dxActivity.getContext().startActivity(intent);
                    }
                };

                // Delay of 3 * 1000 = 3000 ms between the toast and leaving the game.
                timer.schedule(updateTapTapTask, 3 * 1000);

            } else {
                showTapTapNotInstalledDialog();
            }
        } catch (PackageManager.NameNotFoundException e) {
            showTapTapNotInstalledDialog();
            e.printStackTrace();
        }
    }

    /**
     * Loads a reward video and shows it as soon as it arrives; the game later receives
     * ADPlayCallBack on close, ADPreloadFailed on a load error or ADShowFailed on a playback
     * error.
     */
    public static void callShowAd(String codeId, String userId) {
        loadAd(codeId, userId);
    }

    /**
     * 获取设备的唯一编号
     *
     * @return 返回设备的唯一Id
     */
    public static String getUniqueId() {
        // A non-empty ANDROID_ID is returned at once; the phone-state lookup below is only a
        // fallback.
        String curId = Settings.System.getString(mActivityRef.get().getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d(TAG, String.valueOf(curId));
        if (curId != null && !curId.equals("")) {
            return curId;
        }

        // Without phone-state permission it returns the empty or null ID; checkPermission has also
        // started the request, so a later call may reach the fallback.
        if (!mInstance.checkPermission(1)) {
            return curId;
        }

        TelephonyManager telephonyManager = (TelephonyManager) mActivityRef.get().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getImei exists from API 26 (O); older versions use getDeviceId. A SecurityException
            // leaves curId at the earlier ANDROID_ID value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                curId = telephonyManager.getImei();
            } else {
                curId = telephonyManager.getDeviceId();
            }
        } catch (SecurityException ex) {
        }
        return curId;
    }

    /**
     * Posts to the UI thread, so any thread may call it; both the post and the toast use the
     * current Activity from mActivityRef.
     */
    public static void showToast(final String message) {
        mActivityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivityRef.get(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showTapTapNotInstalledDialog() {
        showToast("您没有安装TapTap,请先下载TapTap再更新游戏");
    }

    /**
     * Creates the loader for reward, full-screen and interstitial ads from the application context
     * and asks the SDK holder to request its permissions; runs from init, so mActivityRef is
     * already set.
     */
    public static void initAD() {
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        TTAdManagerHolder.get().requestPermissionIfNecessary(mActivityRef.get());
        mTTAdNative = ttAdManager.createAdNative(mActivityRef.get().getApplicationContext());
        Log.e("穿山甲初始化", "chuanShanJiaInit");
    }

    public static boolean isNetWorkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mActivityRef.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself available.
        return info != null && info.isAvailable();
    }


    /**
     * Only hides the container; the banner ad and its view stay, and a later loadBanner makes them
     * visible again.
     */
    public static void closeBanner() {
        mActivityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mExpressContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the container on every call but sends a banner request only once per process. The
     * request asks for up to three ads, keeps only the first, gives it a 30-second slide interval
     * and renders it; bindBannerListener then adds its view to the container.
     */
    public static void loadBanner(String codeId) {
        Log.e("andoird调用加载banner广告", "loadBanner");
        mActivityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mExpressContainer.setVisibility(View.VISIBLE);
            }
        });
        if (bannerLoad) {
            return;
        }
        // Set before the asynchronous request, so a second call made while it is pending, or after
        // it failed, also returns early.
        bannerLoad = true;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(750, 100)//期望模板广告view的size
                .setImageAcceptedSize(640, 320)
                .build();

        mTTBannerAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("加载banner出现错误", message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> adList) {
                // An empty result leaves the container without a banner view.
                if (adList == null || adList.size() == 0) {
                    return;
                }
                mTTBanner = adList.get(0);
                mTTBanner.setSlideIntervalTime(30 * 1000);
                bindBannerListener(mTTBanner);
                mTTBanner.render();//调用render开始渲染广告
            }
        });
    }

    private static void loadInteractionAd() {
        // stopTimer comes first because startTimeOut always makes a new Timer and stopTimer only
        // reaches the one currently referenced.
        stopTimer();
        startTimeOut();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_INTERACTION_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(750f, 1334f)//期望模版广告view的size
                .setImageAcceptedSize(640, 320)
                .build();
        // On a load error only the banner container is cleared and the heartbeat keeps running; on
        // success bindAdListener shows the ad once it renders.
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTInteraction = ads.get(0);
                bindAdListener(mTTInteraction);
                mTTInteraction.render();
            }
        });
    }

    /**
     * Shows mTTInteraction, not the ad passed in, once rendering succeeds; render failure and
     * dismissal stop the heartbeat, while clicks and shows are ignored.
     */
    private static void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {


            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                stopTimer();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                mTTInteraction.showInteractionExpressAd(mActivityRef.get());
            }

            @Override
            public void onAdDismiss() {
                stopTimer();
            }
        });

        //判断交互类型
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
    }

    /**
     * Restarts the heartbeat, loads a vertical full-screen video and shows it as soon as it loads,
     * without waiting for the cache callback. A load error and closing the ad both send
     * InteractionADback, which also stops the heartbeat, so the game gets the same callback for
     * either outcome.
     */
    public static void loadFullScreenAd(String codeId){
        Log.w("fulsc","全屏"+codeId);
        stopTimer();
        startTimeOut();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(750, 1334)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();

        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                sendInteractionBack();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                mttFullVideoAd = ad;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.w("fullsc","FullVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.w("fullsc","FullVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.w("fullsc","FullVideoAd close");
                        sendInteractionBack();
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.w("fullsc","FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.w("fullsc","FullVideoAd skipped");
                    }

                });
                // Playback is posted to the UI thread of the current Activity.
                mActivityRef.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mttFullVideoAd.showFullScreenVideoAd(mActivityRef.get());
                    }
                });

            }

            @Override
            public void onFullScreenVideoCached() {
                Log.w("fullsc","FullVideoAd video cached");
            }
        });
    }

    /**
     * With customStyle it builds a DislikeDialog from the ad's filter words and does nothing when
     * there are none; otherwise it uses the SDK's default dislike popup. Either way, choosing an
     * item only hides the banner container through closeBanner.
     */
    private static void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(mActivityRef.get(), words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    closeBanner();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
        } else {
            //使用默认模板中默认dislike弹出样式
            ad.setDislikeCallback(mActivityRef.get(), new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    closeBanner();

                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * The only non-logging step is adding the rendered view to mExpressContainer; download
     * callbacks are attached only when the ad's interaction type is a download, and those too only
     * log.
     */
    private static void bindBannerListener(TTNativeExpressAd ad) {

        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {

                Log.e("Banner被点击", "点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e("广告Banner展示成功", "successful");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("广告Banner渲染失败", "Fail");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("广告Banner渲染成功", "successful" + width + "," + height);


                // Reached only after a render, so initBanner must have set the container before
                // loadBanner was called.
                mExpressContainer.addView(view);
            }


        });
        bindDislike(ad, false);
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }

        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                Log.e("下载中", appName);

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {


            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }
        });
    }

    /**
     * Requests a vertical reward video with reward name videoReward, amount 2, the caller's user
     * ID and the code ID as media extra. On load it attaches play and download listeners and calls
     * showAds immediately; on error it reports ADPreloadFailed.
     */
    private static void loadAd(String codeId, String userId) {
        TTstate = "loading";
        Log.e("穿山甲加载广告", "穿山甲加载广告loadAd：" + codeId);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(750, 1334)
                .setRewardName("videoReward") //奖励的名称
                .setRewardAmount(2)  //奖励的数量
                .setUserID(userId)//用户id
                .setMediaExtra(codeId) //附加参数
                .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                TTstate = "loadingFail";
                Log.e("穿山甲请求广告失败", "穿山甲请求广告onError" + code);
                adPreloadFailed();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e("穿山甲广告素材加载完毕", "视频广告的素材加载完毕");
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    // A new listener is created for each loaded ad, so every ad starts unverified.
                    private boolean rewardVerified = false;

                    @Override
                    public void onAdShow() {
                        Log.e("穿山甲广告播放", "视频广告播放");
                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        // The close reports rewardVerify "1" only when onRewardVerify verified the
                        // reward, and "0" after a skip.
                        sendReward(rewardVerified ? 1 : 0);
                        Log.e("穿山甲广告播放完毕点击关闭", "穿山甲广告播放完毕点击关闭");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.e("穿山甲广告播放完毕", "穿山甲广告播放完毕");
                    }

                    @Override
                    public void onVideoError() {
                        // A playback error sends ADShowFailed and stops the heartbeat; no
                        // ADPlayCallBack comes from this path.
                        adShowFailed();
                        Log.e("穿山甲广告哦播放错误", "穿山甲广告播放错误");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        rewardVerified = rewardVerify;
                        Log.e("穿山甲广告播放完成后，奖励验证回调", "rewardVerify:" + rewardVerify);
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Resetting here lets the next download run show the active toast again.
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // Progress callbacks repeat, so the toast appears only on the first one.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            showToast("下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        showToast("下载暂停，点击下载区域继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        showToast("下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        showToast("下载完成，点击下载区域重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        showToast("安装完成，点击下载区域打开");
                    }
                });
                // Shows right after loading instead of waiting for onRewardVideoCached.
                showAds();

            }

            @Override
            public void onRewardVideoCached() {
                Log.e("穿山甲请求广告加载后", "视频资源缓存到本地的回调");
            }

        });
    }

    /**
     * Does nothing when no reward ad is held. Otherwise playback is posted to the UI thread, where
     * the field is nulled right after the show call so the same ad cannot be shown twice through
     * here, and the heartbeat is restarted at once from the calling thread.
     */
    private static void showAds() {
        if (mttRewardVideoAd != null) {
            mActivityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mttRewardVideoAd.showRewardVideoAd(mActivityRef.get(), TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    mttRewardVideoAd = null;
                    Log.e("穿山甲广告展示", "mttRewardVideoAd不为空，开始播放");
                }
            });
            //恢复定时器
            stopTimer();
            startTimeOut();
        }
    }

    /**
     * %s prints the int as its digit, so rewardVerify arrives as the string 1 or 0; the heartbeat
     * ends because the ad has closed.
     */
    private static void sendReward(int rewardVerify) {

        final String script = String.format("javaCallback(\"ADPlayCallBack\", {rewardVerify: \"%s\"});", rewardVerify);
        callbackToCocos(script);
        stopTimer();
    }

    private static void sendInteractionBack() {

        // No specifiers, so format returns the text unchanged.
        final String script = String.format("javaCallback(\"InteractionADback\", {});");
        callbackToCocos(script);
        stopTimer();

    }

    private static void sendAdClose() {

        // Unlike the other ad callbacks it leaves the heartbeat running.
        final String script = String.format("javaCallback(\"ADCloseCallBack\", {});");
        callbackToCocos(script);

    }

    /**
     * Every script to the game goes through here; queuing it on the GL thread lets any thread call
     * it.
     */
    private static void callbackToCocos(final String script) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    /**
     * 开启定时器，定时器定期请求发送心跳标识
     */
    public static void startTimeOut() {

        task = new TimerTask() { //当定时器启动后，定时器会定期调用发送hb的回调给游戏层
            @Override
            public void run() {
                final String script = String.format("javaCallback(\"Mobile_heart_beat\", {data: \"%s\"});", "");
                callbackToCocos(script);
            }
        };
        // One Timer per call; a caller that does not run stopTimer first leaves the earlier Timer
        // unreachable from stopTimer.
        heartbeatTimer = new Timer();
        // The first heartbeat fires after 5 s, then every 10 s until stopTimer cancels the task
        // and ends its Timer. Only the latest task and Timer are held.
        heartbeatTimer.scheduleAtFixedRate(task, 5000, 10000);
    }

    //关闭定时器

    public static void stopTimer() {
        // Does nothing when no heartbeat is running, so repeated calls, such as a render failure
        // followed by a dismiss, are harmless.
        if (task != null) {
            task.cancel();
            task = null;
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    /**
     * 保存图片到系统相册中
     *
     * @param path 源图片路径
     * @param fileName 用于取后缀名的文件名
     * @return 是否保存成功
     */
    public static boolean saveImageToAlbum(String path, String fileName) {
        // Without write permission it returns false right after starting the request; the caller
        // must try again once the user grants it.
        if (!mInstance.checkPermission(2)) {
            return false;
        }

        // 判断文件是否存在
        File image = new File(path);
        if (!image.exists()) {
            showToast("图片不存在: " + path);
            return false;
        }
        // 获取文件后缀名
        String fileType = fileName.substring(fileName.lastIndexOf(".") + 1);

        // 创建文件夹
        File appDir = new File(Environment.getExternalStorageDirectory(), Cocos2dxHelper.getPackageName());
        if (!appDir.exists()) {
            // mkdir creates only the last folder level; if it fails, opening the output stream
            // throws FileNotFoundException and the method returns false.
            appDir.mkdir();
        }
        Calendar cal = new GregorianCalendar();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeStamp = sdf.format(cal.getTime());
        // The name is the copy time to the second plus the part of fileName after its last dot:
        // a.b.png gives png. With no dot, lastIndexOf gives -1, so the whole fileName becomes the
        // extension.
        String newFileName = timeStamp + "." + fileType;  // 获取文件名
        // Two saves within the same second get the same name, so the second overwrites the first.
        File dstFile = new File(appDir.getAbsolutePath(), newFileName);

        // 开始读取文件并进行复制
        // 创建输入输出流
        try (FileInputStream inputStream = new FileInputStream(image);
             FileOutputStream outputStream = new FileOutputStream(dstFile)) {
            // 缓存数组
            byte[] cache = new byte[1024];
            int nRead = 0;
            // read returns -1 at end of file, which ends the loop; each pass writes only the nRead
            // bytes actually read.
            while ((nRead = inputStream.read(cache, 0, 1024)) > 0) {
                outputStream.write(cache, 0, nRead);
            }
            // 刷新
            outputStream.flush();
            // 关闭
            inputStream.close();
            outputStream.close();

            Log.i("CommonApi", "save image:" + dstFile.getAbsolutePath());

            // Registers the copy with the media store under its new name, then the broadcast asks
            // the media scanner to index the copied file.
            MediaStore.Images.Media.insertImage(
                    mActivityRef.get().getContentResolver(),
                    dstFile.getAbsolutePath(),
                    newFileName,
                    "保存图片");
            // 通知相册更新
            mActivityRef.get().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dstFile)));
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Both catch branches log the stack trace and fall through to this false.
        return false;
    }


    /**
     * Must run before any static method that reads mActivityRef; it also creates the main ad
     * loader through initAD.
     */
    public void init(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
        initAD();
    }

    /**
     * Stores the container used by loadBanner, closeBanner and the banner listeners, then prepares
     * the banner loader.
     */
    public void initBanner(RelativeLayout expressContainer) {
        mExpressContainer = expressContainer;
        chuanShanJiaInitBanner();
    }

    public void chuanShanJiaInitBanner() {
        // The window flags let the Activity show over the lock screen and turn the screen on.
        mActivityRef.get().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        mTTBannerAdNative = TTAdManagerHolder.get().createAdNative(mActivityRef.get().getApplicationContext());
        TTAdManagerHolder.get().requestPermissionIfNecessary(mActivityRef.get());
    }

    public void onDestroy() {
        // The interstitial and banner ads are destroyed here. Reward and full-screen ads are left
        // as they are.
        if (mTTInteraction != null) {
            mTTInteraction.destroy();
        }
        if (mTTBanner != null) {
            mTTBanner.destroy();
        }
    }

}

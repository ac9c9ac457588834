/*
 * Creates one shared TTAdManager on the first get() and returns that same instance on every later
 * call.
 */
package com.lantelor.sudokuchn;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * Holds the app's one ad manager, made on first use.
 */
public class TTAdManagerHolder {
    private static TTAdManager mTTAdManager = null;

    public static TTAdManager get() {
        if (mTTAdManager == null) {
            mTTAdManager = new TTAdManager();
        }
        return mTTAdManager;
    }
}

// Stand-in for the Cocos2d-x engine's helper: there is no GL thread here, so its work goes to the main thread.
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {
    public static void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static String getPackageName() {
        return Cocos2dxActivity.getContext().getPackageName();
    }
}

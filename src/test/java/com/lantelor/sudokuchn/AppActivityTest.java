/*
 * Drives AppActivity through Robolectric's create, start and resume. It checks that the bottom
 * banner container is in place and what CommonApi.login sends to the scripts, both with and
 * without a device id. The script bridge here only logs, so scripts() runs all queued main-thread
 * work and then reads every script logged under the bridge's tag. CommonApiTest reuses it.
 */
package com.lantelor.sudokuchn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does, then makes the login call that the game's scripts make. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Idling the main looper first matters: ad answers and runOnGLThread work are posted to it,
     * and under Robolectric's paused looper they run only when idled. The log keeps every entry of
     * the current test, so the text holds all scripts so far, not just new ones.
     */
    static String scripts() {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            logged.append(item.msg).append('\n');
        }
        return logged.toString();
    }

    @Test
    public void startsWithBannerContainerAndLogsIn() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // addContentView appends, so the banner container is the content frame's last child.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof RelativeLayout);

        // The id that login should report as openId.
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        CommonApi.login();
        // The whole callback line must match, so any change in field order, quoting or spacing
        // fails this check.
        assertTrue(scripts().contains("javaCallback(\"CommonLoginSuccess\", {openId: \"device-42\", session: \"\", "
                + "nickName: \"\", avatarUrl: \"\", isNewPlayer: \"1\"});"));
        // Destroying runs AppActivity.onDestroy, and with it CommonApi.onDestroy.
        controller.destroy();
    }

    @Test
    public void loginWithoutDeviceIdSendsNothingAndAsksForPhoneState() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        CommonApi.login();
        // With no id, not even a failure callback is sent: the log stays empty and the only effect
        // is the READ_PHONE_STATE request.
        assertEquals("", scripts());
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}

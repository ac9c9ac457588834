/*
 * Calls each CommonApi entry point the way the scripts would, on a freshly started AppActivity. It
 * checks what the player or the game side sees: toasts, started activities, the banner container,
 * the file in external storage and the scripts logged through the bridge. Ad answers come through
 * the ad SDK stubs, which post to the main looper, so every check on scripts goes through
 * AppActivityTest.scripts() to run them first. The log keeps everything logged during a test, so
 * counts add up within that test.
 */
package com.lantelor.sudokuchn;

import static com.lantelor.sudokuchn.AppActivityTest.scripts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.ImageDecoder;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;

/** Each job as the game's scripts call it, on a started AppActivity. */
@RunWith(RobolectricTestRunner.class)
public class CommonApiTest {
    /**
     * JUnit makes a new instance for each test, so each test builds and starts its own activity,
     * and CommonApi is set up with it through AppActivity.onCreate.
     */
    private final AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

    /**
     * Counts non-overlapping occurrences. The limit -1 keeps trailing empty pieces, so "x;x;"
     * split on "x;" gives three pieces, a count of 2. Pattern.quote is needed because the scripts
     * hold regex characters such as ( and {.
     */
    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void toastShowsText() {
        CommonApi.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceIdFallsBackToImeiWithPhoneState() {
        // Granting READ_PHONE_STATE while no Android id is set makes getUniqueId answer with the
        // IMEI.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setImei("860000000000001");
        assertEquals("860000000000001", CommonApi.getUniqueId());
    }

    @Test
    public void updateFromTapNeedsTapTap() throws InterruptedException {
        // No package named com.taptap is installed yet, so only the install-TapTap toast appears.
        CommonApi.updateFromTap();
        assertEquals("您没有安装TapTap,请先下载TapTap再更新游戏", ShadowToast.getTextOfLatestToast());

        PackageInfo tapTap = new PackageInfo();
        tapTap.packageName = "com.taptap";
        shadowOf(activity.getPackageManager()).installPackage(tapTap);
        CommonApi.updateFromTap();
        assertEquals("发现最新客户端版本，即将前往更新", ShadowToast.getTextOfLatestToast());
        // The store opens only after a delay, so the test waits 3.5 s of real time before taking
        // the started activity.
        Thread.sleep(3500);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The intent opens a taptap: URI, which TapTap itself handles.
        assertEquals("taptap", intent.getData().getScheme());
    }

    @Test
    public void networkAvailableOnlyWithActiveNetwork() {
        // Robolectric starts with an active network, so this stays true until the active network
        // info is set to null.
        assertTrue(CommonApi.isNetWorkAvailable());
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(CommonApi.isNetWorkAvailable());
    }

    @Test
    public void rewardVideoRewardsOnlyAWatchedVideoAndReportsLoadError() {
        CommonApi.callShowAd("reward-code", "player");
        // A video played through is rewarded with rewardVerify "1".
        assertTrue(scripts().contains("javaCallback(\"ADPlayCallBack\", {rewardVerify: \"1\"});"));
        // The stub skips only the next showing and then clears the flag.
        TTRewardVideoAd.userSkips = true;
        CommonApi.callShowAd("reward-code", "player");
        // The log still holds the first callback, so this check proves only that a "0" was also
        // sent.
        assertTrue(scripts().contains("javaCallback(\"ADPlayCallBack\", {rewardVerify: \"0\"});"));
        // An empty code id makes the stub loader answer onError, which the game hears as
        // ADPreloadFailed.
        CommonApi.callShowAd("", "player");
        assertTrue(scripts().contains("javaCallback(\"ADPreloadFailed\", {});"));
    }

    @Test
    public void bannerLoadsOnceAndShowsAndHides() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup container = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        // scripts() here only runs the posted load and render.
        CommonApi.loadBanner("banner-code");
        scripts();
        // The rendered placeholder is the container's one child.
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, container.getVisibility());
        CommonApi.closeBanner();
        scripts();
        assertEquals(View.GONE, container.getVisibility());
        CommonApi.loadBanner("banner-code");
        scripts();
        // A second load makes the container visible again while it still holds one child, so the
        // placeholder is not added twice.
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void fullScreenVideoCallsBackOnCloseAndOnLoadError() {
        CommonApi.loadFullScreenAd("full-code");
        // A played video's close gives the first callback.
        assertEquals(1, count(scripts(), "javaCallback(\"InteractionADback\", {});"));
        // An empty code id fails the load yet still answers InteractionADback, so the game goes on
        // either way and the running count becomes 2.
        CommonApi.loadFullScreenAd("");
        assertEquals(2, count(scripts(), "javaCallback(\"InteractionADback\", {});"));
    }

    @Test
    public void heartbeatComesAfterFiveSecondsUntilStopped() throws InterruptedException {
        // Starting, stopping and starting again checks that stopping cancels the first timer; if
        // it were still running, it would add a second heartbeat.
        CommonApi.startTimeOut();
        CommonApi.stopTimer();
        CommonApi.startTimeOut();
        // 5.5 s leaves time for one beat at five seconds and not for a second.
        Thread.sleep(5500);
        CommonApi.stopTimer();
        assertEquals(1, count(scripts(), "javaCallback(\"Mobile_heart_beat\", {data: \"\"});"));
    }

    /** Robolectric's graphics at SDK 35 cannot decode by file descriptor, which MediaStore.insertImage needs. */
    @Implements(ImageDecoder.class)
    public static class ShadowFdImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                ImageDecoder.Source src) throws IOException {
            // Reads the descriptor as a stream through the shadow's own stream decoder, with a
            // 4096-byte buffer.
            return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[4096], src);
        }
    }

    @Test
    @Config(shadows = ShadowFdImageDecoder.class)
    public void saveImageNeedsPermissionAndFileThenCopiesToAlbum() throws IOException {
        // Without WRITE_EXTERNAL_STORAGE the call fails before the path is even checked, and it
        // asks for the permission.
        assertFalse(CommonApi.saveImageToAlbum("/none.png", "shot.png"));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        Application app = activity.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(CommonApi.saveImageToAlbum("/none.png", "shot.png"));
        // With the permission granted, a missing source fails with a toast naming the path.
        assertEquals("图片不存在: /none.png", ShadowToast.getTextOfLatestToast());

        File source = File.createTempFile("picture", ".tmp");
        // A real 2×2 PNG is needed because inserting into the album decodes the image.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", source);
        assertTrue(CommonApi.saveImageToAlbum(source.getPath(), "shot.png"));
        // The copy goes into a folder named after the package, at the top of external storage.
        File[] copies = new File(Environment.getExternalStorageDirectory(), "com.lantelor.sudokuchn").listFiles();
        assertEquals(1, copies.length);
        // The given name, shot.png, is not used: the copy is named with 14 digits followed by
        // .png.
        assertTrue(copies[0].getName().matches("\\d{14}\\.png"));
        // The bytes match, so the file is copied as is, not re-encoded.
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(copies[0].toPath()));
        // A media-scan broadcast follows, asking the media scanner to index the copy.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}

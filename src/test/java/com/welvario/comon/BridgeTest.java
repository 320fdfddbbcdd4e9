/*
 * Runs each bridge test twice, once for MainActivity and once for MainActivity_Native, checking
 * the public methods the Unity game calls: permissions at start, the rewarded video's messages and
 * toasts, the scene tip and its clip, Umeng events, mail, store rating, alerts and music. Each
 * test starts a fresh activity through setup() and drives it with Launch.call, as the game does.
 * Launch.settle then lets posted ad callbacks and background threads finish before anything is
 * asserted.
 */
package com.welvario.comon;

import static com.welvario.comon.Launch.call;
import static com.welvario.comon.Launch.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The jobs that both activities hold, each activity's copy on its own. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class BridgeTest extends AppTestBase {
    /**
     * The activity class for this run, passed in by the runner from activities().
     */
    private final Class<? extends Activity> type;

    public BridgeTest(Class<? extends Activity> type) {
        this.type = type;
    }

    /**
     * Each array holds one run's constructor arguments; the name pattern puts the class into the
     * test name.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> activities() {
        return Arrays.asList(new Object[] {MainActivity.class}, new Object[] {MainActivity_Native.class});
    }

    @After
    public void firstScene() {
        // rewardSceneOfNextAd is static, so a test that changes it would otherwise change the ads
        // of every later test.
        RewardVideoAd.rewardSceneOfNextAd = 1;
    }

    private ActivityController<? extends Activity> start() {
        // setup() drives the activity through create, start, post-create, resume and visible, so
        // its onCreate work, including the permission request, has already run.
        return Robolectric.buildActivity(type).setup();
    }

    @Test
    public void asksForThePermissionsNotYetGranted() {
        // With nothing granted, the activity requests both permissions; once the application holds
        // both, a second activity requests nothing.
        ShadowActivity.PermissionsRequest request = shadowOf(start().get()).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        assertNull(shadowOf(start().get()).getLastRequestedPermission());
    }

    @Test
    public void refusedPermissionsOpenTheSettingsAndFinish() {
        Activity activity = start().get();
        // Consumes the start left by the permission request, so the next getNextStartedActivity
        // sees only what the activity itself starts.
        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS[1]);
        // Request code 100, with the first permission refused (-1) and the second granted (0); a
        // single refusal is enough to open the app's details settings page and finish.
        activity.onRequestPermissionsResult(100, PERMISSIONS, new int[] {-1, 0});
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.welvario.comon", settings.getDataString());
        assertTrue(activity.isFinishing());

        // A second run with both permissions granted starts nothing and leaves the activity open.
        activity = start().get();
        shadowOf(activity).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        activity.onRequestPermissionsResult(100, PERMISSIONS, new int[] {0, 0});
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rewardedVideoRewardsTheGame() throws Exception {
        Activity activity = start().get();
        // Showing the video before InitVideoAds has loaded an ad sends nothing to Unity.
        call(activity, "ShowVideoAD", null);
        settle();
        assertEquals(Collections.emptyList(), unity());

        // settle runs the posted onAdSuccess, which the activity reports as LoadSuccessBasketBall;
        // showing then delivers the reward as AfterVideoBasketBall plus a toast.
        call(activity, "InitVideoAds", null);
        settle();
        assertEquals(Arrays.asList("LoadSuccessBasketBall"), unity());
        call(activity, "ShowVideoAD", null);
        settle();
        assertEquals(Arrays.asList("LoadSuccessBasketBall", "AfterVideoBasketBall"), unity());
        assertEquals("恭喜您获得一次机会，3秒后继续比赛", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardedVideoFailuresAndClose() {
        // Casts the activity to the listener it registers with the rewarded video, so callbacks
        // can be fired directly without any load.
        IRewardVideoAdListener listener = (IRewardVideoAdListener) start().get();
        // Closing the video only shows a toast; nothing reaches Unity.
        listener.onVideoPlayClose(0);
        assertEquals("视频取消，请继续小游戏", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), unity());
        // A load failure and a play error each send their own message, in the order they occur.
        listener.onAdFailed(-1, "no fill");
        listener.onVideoPlayError("decoder");
        assertEquals(Arrays.asList("LoadFailBasketBall", "FailVideoBasketBall"), unity());
    }

    @Test
    public void beforeRewardTellsTheTipAndPlaysTheClipOfTheScene() throws Exception {
        Activity activity = start().get();
        // Each row holds the reward scene the next ad reports, the expected tip toast and the
        // expected clip. Scene 9 gets the same tip and clip as scene 3, so a scene other than 1 or
        // 2 is treated like 3.
        String[][] scenes = {
                {"1", "视频播放完成可以获取一次免费复活机会", "1_watch.mp3"},
                {"2", "应用安装完成可以获取一次免费复活机会", "2_install.mp3"},
                {"3", "应用安装完成点击打开可以获取一次免费复活机会", "3_installopen.mp3"},
                {"9", "应用安装完成点击打开可以获取一次免费复活机会", "3_installopen.mp3"}};
        for (String[] scene : scenes) {
            // The scene must be set before InitVideoAds, because the ad copies it when its posted
            // load runs, which happens during settle.
            RewardVideoAd.rewardSceneOfNextAd = Integer.parseInt(scene[0]);
            call(activity, "InitVideoAds", null);
            settle();
            call(activity, "BeforeReward", null);
            assertEquals(scene[1], ShadowToast.getTextOfLatestToast());
            // Clips compare by asset offset, through the transform set in AppTestBase.
            assertEquals(clip(activity, scene[2]), playing(activity));
        }
    }

    @Test
    public void analyticsPassTheirNameToUmeng() throws Exception {
        Activity activity = start().get();
        // UmengEvent and PageBegin both pass their argument on as the event name, in call order.
        call(activity, "UmengEvent", "level_start");
        call(activity, "PageBegin", "MainMenu");
        assertEquals(Arrays.asList("level_start", "MainMenu"), events());
    }

    @Test
    public void sendEmailNeedsAMailApp() throws Exception {
        Activity activity = start().get();
        // Consumes the permission dialog's start, so the assertions below see only the mail
        // intent.
        shadowOf(activity).getNextStartedActivity();
        call(activity, "SendEmail", null);
        assertEquals("您的手机没有邮箱应用!", ShadowToast.getTextOfLatestToast());
        // With no activity handling ACTION_SENDTO for mailto, the bridge shows a toast and starts
        // nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Registers a mail app whose compose screen accepts SENDTO with the mailto scheme, so the
        // intent now resolves.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, filter);
        call(activity, "SendEmail", null);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        // The recipient, subject and body come from the activity itself, since the Unity argument
        // here is null.
        assertEquals("mailto:feedback@mail.example", sent.getDataString());
        assertEquals("标题", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("内容", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        Activity activity = start().get();
        shadowOf(activity).getNextStartedActivity();
        // RateUs takes the package to rate from its argument, while RateMe uses the app's own
        // package name.
        call(activity, "RateUs", "com.example.other");
        assertEquals("market://details?id=com.example.other", shadowOf(activity).getNextStartedActivity().getDataString());
        call(activity, "RateMe", null);
        assertEquals("market://details?id=com.welvario.comon", shadowOf(activity).getNextStartedActivity().getDataString());
        // No store app: a toast instead of a crash
        shadowOf(activity.getApplication()).checkActivities(true);
        call(activity, "RateMe", null);
        assertEquals("您的手机没有应用市场!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showAlertShowsTheText() throws Exception {
        // The argument becomes the toast's text unchanged.
        call(start().get(), "ShowAlert", "再来一局");
        assertEquals("再来一局", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void musicPlaysAndStopsAndAMissingFileIsSkipped() throws Exception {
        Activity activity = start().get();
        // Plays an asset by file name. After StopMusic the player is no longer STARTED, and a name
        // with no asset behind it starts nothing and throws nothing.
        call(activity, "PlayMusic", "2_install.mp3");
        assertEquals(clip(activity, "2_install.mp3"), playing(activity));
        call(activity, "StopMusic", null);
        assertNull(playing(activity));
        call(activity, "PlayMusic", "missing.mp3");
        assertNull(playing(activity));
    }

    @Test
    public void destroyReleasesTheRewardedVideo() throws Exception {
        ActivityController<? extends Activity> controller = start();
        call(controller.get(), "InitVideoAds", null);
        settle();
        // Once the activity is destroyed, ShowVideoAD finds no ready ad, so only the earlier load
        // message remains.
        controller.pause().stop().destroy();
        call(controller.get(), "ShowVideoAD", null);
        settle();
        assertEquals(Arrays.asList("LoadSuccessBasketBall"), unity());
    }
}

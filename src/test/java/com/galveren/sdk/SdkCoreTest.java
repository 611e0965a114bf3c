/*
 * Robolectric tests that drive SdkCore through application, activity, ad, login and exit calls and
 * check the results mostly by counting log lines: HNCUnionSDK logs each forwarded call under its
 * own tag, HNAd logs "TYPE call" under "HNAd", and SdkCore's ad and login callbacks are expected
 * under "wan-qu". Ad callbacks and login answers are posted to the main looper, so tests call idle
 * or idleFor before asserting, and idleFor moves the looper clock to check the delayed banner
 * shows. Tests overwrite AdConstant's static id arrays, and tearDown puts back the arrays captured
 * in savedIds so no test leaks ids into the next.
 */
package com.galveren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.hn.union.ad.sdk.api.HNAdType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
    /**
     * Captured when JUnit builds the instance for each test method, before the test body replaces
     * any array. Only the array references are kept, so writing into an array's elements would not
     * be undone.
     */
    private final String[][] savedIds = {AdConstant.BANNER_IDS, AdConstant.INTERSTITIAL_IDS,
            AdConstant.REWARDVIDEO_IDS, AdConstant.FULLVIDEO_IDS, AdConstant.FEED_IDS};
    private final SdkCore sdk = new SdkCore();
    /**
     * Listener calls in order, such as "reward1" then "close1" for index 1, so a test can check
     * both the order and that nothing came twice.
     */
    private final List<String> events = new ArrayList<>();
    private final SdkCore.RewardListener rewardListener = new SdkCore.RewardListener() {
        @Override
        public void onClose(int rewardIndex) {
            events.add("close" + rewardIndex);
        }

        @Override
        public void onReward(int rewardIndex) {
            events.add("reward" + rewardIndex);
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its content frame is
        // ready to receive banner and feed views.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Same order as savedIds is built; adding an ad type means changing both places.
        AdConstant.BANNER_IDS = savedIds[0];
        AdConstant.INTERSTITIAL_IDS = savedIds[1];
        AdConstant.REWARDVIDEO_IDS = savedIds[2];
        AdConstant.FULLVIDEO_IDS = savedIds[3];
        AdConstant.FEED_IDS = savedIds[4];
    }

    /** How many lines under tag begin with prefix. */
    private static int logged(String tag, String prefix) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    private static void idle() {
        // Runs every main-looper task that is already due without moving the clock; posted ad and
        // login callbacks wait for this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        // Moves the looper clock by ms and runs what falls due, so a 4000 ms delay can be checked
        // as 3999 ms with nothing, then 1 ms with the show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * After idle, the loads and login posted by onMainActivityCreate have answered, so every ad
     * type whose id is non-empty is ready.
     */
    private void start() {
        sdk.onMainActivityCreate(activity);
        idle();
    }

    private ViewGroup content(Activity of) {
        // Banner and feed views are added straight into this frame, so its child count shows
        // whether a view was added and to which activity.
        return of.findViewById(android.R.id.content);
    }

    @Test
    public void applicationCallsReachUnionSdk() {
        Application app = RuntimeEnvironment.getApplication();
        sdk.attachBaseContext(app);
        sdk.onApplicationCreate(app);
        sdk.onApplicationConfigurationChanged(app, new Configuration());
        sdk.onApplicationLowMemory(app);
        sdk.onApplicationTerminate(app);
        for (String call : new String[]{"attachBaseContext", "onApplicationCreate",
                "onApplicationConfigurationChanged", "onApplicationLowMemory", "onApplicationTerminate"}) {
            // Each application call must be forwarded exactly once.
            assertEquals(call, 1, logged("HNCUnionSDK", call));
        }
    }

    @Test
    public void mainActivityCreateLoadsEveryAdShowsBannerLaterAndLogsIn() {
        AdConstant.BANNER_IDS = new String[]{"b0"};
        AdConstant.REWARDVIDEO_IDS = new String[]{"r0", "r1"};
        sdk.onMainActivityCreate(activity);
        idle();
        assertEquals(1, logged("HNCUnionSDK", "onMainActivityCreate"));
        assertTrue(sdk.isRewardReady(0));
        assertTrue(sdk.isRewardReady(1));
        for (String ad : new String[]{"fullVideo", "interstitial", "feed"}) {
            // Relies on the default FULLVIDEO, INTERSTITIAL and FEED arrays holding a non-empty
            // first id, so each slot 0 logs one onAdReady.
            assertEquals(ad, 1, logged("wan-qu", ad + "-0 onAdReady"));
        }
        assertEquals(1, logged("wan-qu", "login onSuccess"));
        // Counted from after the idle: at 3999 ms the banner has not shown, and the next 1 ms
        // reaches the 4000 ms mark where it shows once.
        idleFor(3999);
        assertEquals(0, logged("wan-qu", "banner-0 onAdShow"));
        idleFor(1);
        assertEquals(1, logged("wan-qu", "banner-0 onAdShow"));
    }

    @Test
    public void mainActivityCreateKeepsTheFirstActivity() {
        AdConstant.BANNER_IDS = new String[]{"b0"};
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.onMainActivityCreate(activity);
        sdk.onMainActivityCreate(second);
        idleFor(4000);
        assertEquals(1, content(activity).getChildCount());
        assertEquals(0, content(second).getChildCount());
    }

    @Test
    public void mainActivityCreateShowsNoBannerWithoutIds() {
        start();
        idleFor(5000);
        assertEquals(0, logged("wan-qu", "展示banner"));
    }

    @Test
    public void activityLifecycleReachesUnionSdkAndEveryAd() {
        AdConstant.BANNER_IDS = new String[]{"b0"};
        start();
        long before = System.currentTimeMillis();
        sdk.onStart(activity);
        sdk.onResume(activity);
        // isComeBack stays false while resumed and turns true only once the activity has been
        // paused.
        assertFalse(sdk.isComeBack());
        sdk.onPause(activity);
        assertTrue(sdk.isComeBack());
        // Both times are at or after the test's own start time, and the background time is no
        // earlier than the foreground time.
        assertTrue(sdk.foregroundTime >= before && sdk.backgroundTime >= sdk.foregroundTime);
        sdk.onStop(activity);
        sdk.onRestart(activity);
        sdk.onNewIntent(activity, new Intent());
        sdk.onConfigurationChanged(activity, new Configuration());
        sdk.onSaveInstanceState(new Bundle());
        sdk.onActivityResult(activity, 1, Activity.RESULT_OK, null);
        sdk.onRequestPermissionsResult(activity, 1, new String[0], new int[0]);
        sdk.onDestroy(activity);
        for (String call : new String[]{"onStart", "onResume", "onPause", "onStop", "onRestart",
                "onNewIntent", "onConfigurationChanged", "onDestroy", "onSaveInstanceState"}) {
            // onSaveInstanceState is expected to reach every ad but not HNCUnionSDK, so its union
            // count is 0 while every other call counts 1.
            assertEquals(call, call.equals("onSaveInstanceState") ? 0 : 1, logged("HNCUnionSDK", call));
            // One line per HNAdType means SdkCore holds one HNAd for every type, each getting each
            // call exactly once.
            for (HNAdType type : HNAdType.values()) {
                assertEquals(type + " " + call, 1, logged("HNAd", type + " " + call));
            }
        }
        // These two calls go only to HNCUnionSDK, so they are checked apart from the ad loop.
        assertEquals(1, logged("HNCUnionSDK", "onActivityResult"));
        assertEquals(1, logged("HNCUnionSDK", "onRequestPermissionsResult"));
    }

    @Test
    public void rewardVideoRewardsThenClosesOnceAndReloads() {
        AdConstant.REWARDVIDEO_IDS = new String[]{"r0", "r1"};
        start();
        sdk.showRewardVideoAd(1, rewardListener);
        // Showing clears the slot at once, before any callback runs, so a second show cannot
        // replay the same ad.
        assertFalse(sdk.isRewardReady(1));
        idle();
        // The ad played on idle: onAdShow, onAdReward, then onAdDismissed reach the listener as
        // reward then close for index 1, and the slot is loaded again.
        assertEquals(Arrays.asList("reward1", "close1"), events);
        assertTrue(sdk.isRewardReady(1));
        // A second dismissal called straight on SdkCore's listener must not reach rewardListener:
        // events stays at two.
        sdk.rewardListener.onAdDismissed();
        assertEquals(2, events.size());
    }

    @Test
    public void rewardVideoNotReadyLoadsAtMostOncePer3sAndKeepsListenerWaiting() throws InterruptedException {
        // The empty id makes every load answer onAdFailed, so the slot never becomes ready.
        AdConstant.REWARDVIDEO_IDS = new String[]{""};
        start();
        sdk.showRewardVideoAd(0, rewardListener);
        sdk.showRewardVideoAd(0, rewardListener);
        idle();
        // Two failures after the two quick calls, and one more after the wait: the second quick
        // call adds no attempt of its own.
        assertEquals(2, logged("wan-qu", "rewardVideo-0 onAdFailed"));
        // A real sleep, not idleFor: the test expects the 3 s limit to follow wall-clock time,
        // which the looper clock does not move; 3001 ms is just past the limit.
        Thread.sleep(3001);
        sdk.showRewardVideoAd(0, rewardListener);
        idle();
        assertEquals(3, logged("wan-qu", "rewardVideo-0 onAdFailed"));
        assertTrue(events.isEmpty());
        // No ad played, so the listener got nothing and is still kept for a later show.
        assertSame(rewardListener, sdk.curRewardListener);
    }

    @Test
    public void rewardVideoWithoutListenerDropsTheEarlierOne() {
        start();
        sdk.showRewardVideoAd(0, rewardListener);
        // A call without a listener replaces the earlier one: one reward is logged, yet nothing
        // reaches rewardListener.
        sdk.showRewardVideoAd(0);
        idle();
        assertEquals(1, logged("wan-qu", "rewardVideo-0 onAdReward"));
        assertTrue(events.isEmpty());
    }

    @Test
    public void interstitialShowsReloadsAndHandsOnItsFollowUpOnce() {
        start();
        // After the interstitial, the follow-up of type REWARD shows reward video slot 0.
        sdk.showInterstitialAdAnd(0, AdConstant.AD_TYPE.REWARD, 0, "k");
        idle();
        assertEquals(1, logged("wan-qu", "interstitial-0 onAdShow"));
        assertEquals(1, logged("wan-qu", "rewardVideo-0 onAdShow"));
        sdk.showInterstitialAd(0);
        idle();
        assertEquals(2, logged("wan-qu", "interstitial-0 onAdShow"));
        // Three readies: the load at start and one reload after each of the two shows.
        assertEquals(3, logged("wan-qu", "interstitial-0 onAdReady"));
        // The plain showInterstitialAd must not replay the earlier follow-up, so the reward show
        // count stays at one.
        assertEquals(1, logged("wan-qu", "rewardVideo-0 onAdShow"));
    }

    @Test
    public void interstitialFollowUpShowsTheAdOfItsType() {
        start();
        sdk.showInterstitialAdAnd(0, AdConstant.AD_TYPE.FULL, 0, "k");
        idle();
        assertEquals(1, logged("wan-qu", "fullVideo-0 onAdShow"));
        assertEquals(0, logged("wan-qu", "rewardVideo-0 onAdShow"));
        sdk.showInterstitialAdAnd(0, AdConstant.AD_TYPE.SPLASH, 0, "k");
        idle();
        assertEquals(2, logged("wan-qu", "interstitial-0 onAdShow"));
        // A SPLASH follow-up still shows the interstitial but brings no further full-video show.
        assertEquals(1, logged("wan-qu", "fullVideo-0 onAdShow"));
    }

    @Test
    public void fullVideoShowsAndReloads() {
        start();
        sdk.showFullVideoAd(0);
        idle();
        assertEquals(1, logged("wan-qu", "fullVideo-0 onAdShow"));
        // One onAdReady from start and one from the reload after the ad is dismissed.
        assertEquals(2, logged("wan-qu", "fullVideo-0 onAdReady"));
    }

    @Test
    public void fullVideoNotReadyLoadsAtMostOncePer3s() {
        AdConstant.FULLVIDEO_IDS = new String[]{""};
        start();
        sdk.showFullVideoAd(0);
        sdk.showFullVideoAd(0);
        idle();
        assertEquals(2, logged("wan-qu", "fullVideo-0 onAdFailed"));
    }

    @Test
    public void bannerStaysHiddenUntilAskedAndComesBack20sAfterDismissal() {
        AdConstant.BANNER_IDS = new String[]{"b0"};
        // No idle before showBanner, so the banner is asked for before the create-time loads have
        // answered.
        sdk.onMainActivityCreate(activity);
        sdk.showBanner(0);
        idle();
        // The bare Activity has no content of its own, so the only child is the banner view.
        View banner = content(activity).getChildAt(0);
        // A banner shown through showBanner stays hidden until setBannerShow asks for it.
        assertEquals(View.GONE, banner.getVisibility());
        sdk.setBannerShow(0, true);
        assertEquals(View.VISIBLE, banner.getVisibility());
        sdk.setBannerShow(0, false);
        assertEquals(View.GONE, banner.getVisibility());
        idleFor(4000);
        // Taken after the 4000 ms startup show, so the later checks isolate the show that follows
        // the dismissal.
        int shown = logged("wan-qu", "banner-0 onAdShow");
        sdk.bannerListener.onAdDismissed();
        // The banner comes back 20000 ms after dismissal: nothing at 19999 ms, one more show at
        // the next 1 ms.
        idleFor(19999);
        assertEquals(shown, logged("wan-qu", "banner-0 onAdShow"));
        idleFor(1);
        assertEquals(shown + 1, logged("wan-qu", "banner-0 onAdShow"));
    }

    @Test
    public void feedStaysHiddenUntilAskedAndReloadsAfterDismissal() {
        start();
        sdk.showFeedAd(0);
        idle();
        View feed = content(activity).getChildAt(0);
        assertEquals(View.GONE, feed.getVisibility());
        sdk.setFeedShow(0, true);
        assertEquals(View.VISIBLE, feed.getVisibility());
        sdk.feedListener.onAdDismissed();
        idle();
        // A dismissal reloads the feed, giving a second onAdReady.
        assertEquals(2, logged("wan-qu", "feed-0 onAdReady"));
        // The same view object stays visible after the reload.
        assertEquals(View.VISIBLE, feed.getVisibility());
    }

    @Test
    public void loginSuccessAndFailureReachTheLog() {
        start();
        assertEquals(1, logged("wan-qu", "login onSuccess"));
        // A fresh SdkCore never got onMainActivityCreate, so it logs in with no activity and
        // HNCUnionSDK answers onFailure, which is logged with its message.
        new SdkCore().login();
        idle();
        assertEquals(1, logged("wan-qu", "login onFailure errMsg="));
    }

    @Test
    public void exitAsksAndCancelKeepsTheActivity() {
        sdk.exit(activity);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button reaches IHNQuitResultListener.onCancel, which must close the dialog
        // and leave the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void toastAndRunOnUiThreadUseTheActivity() {
        start();
        sdk.toast("hello");
        // The toast uses the activity held since start.
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        final Thread[] ranOn = new Thread[1];
        // Activity.runOnUiThread runs the task at once when already on the main thread, so ranOn
        // is set without idling.
        sdk.runOnUiThread(() -> ranOn[0] = Thread.currentThread());
        assertEquals(Looper.getMainLooper().getThread(), ranOn[0]);
    }
}

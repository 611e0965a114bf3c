/*
 * Wraps a mobile ad and account SDK behind one shared object used by a game's host activity.
 * onMainActivityCreate stores the activity and builds one HNAd per configured unit id for five ad
 * kinds. It then starts loading them, schedules the first banner and logs in. The Activity and
 * Application lifecycle methods forward each event to HNCUnionSDK and to every ad object. Show
 * methods store the chosen slot in a per-kind index field, and the single listener of that kind
 * reads it on each callback, so callbacks are handled against the slot most recently shown.
 * Reward, interstitial, full-screen and feed dismissals reload their slot, a banner dismissal
 * schedules a new banner through the main-thread handler, and an interstitial dismissal may chain
 * to a follow-up ad stored in interBackAd.
 */
package com.galveren.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.hn.union.hnu.pub.HNCUnionSDK;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.hn.union.hnu.spg.model.UserInfo;

import java.util.Random;

/**
 * Keeps all ad, listener and login state on the single instance handed out by getInstance.
 */
public class SdkCore {

    /**
     * Message code the main-thread handler answers by showing banner slot 0; the banner listener
     * sends it 20 seconds after a dismissal.
     */
    public static final int SHOW_BANNER_MSG = 196609;
    private static SdkCore sdkCore;
    private Activity curActivity;
    /**
     * Holds one HNAd per unit id, in the order of the matching AdConstant id array, so index i
     * here pairs with index i there. These stay null until initAd runs, so every lifecycle and
     * show method that reads them needs onMainActivityCreate to have run first.
     */
    private HNAd[] rewardVideoAds, bannerAds, interstitialAds, fullVideoAds, feedAds;
    /**
     * Bound to the main looper, so the delayed banner reshow runs on the main thread. The callback
     * returns true for every message, marking it handled, and only SHOW_BANNER_MSG leads to any
     * action.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), message -> {
        if (message.what == SHOW_BANNER_MSG) {
            showBanner(0);
        }
        return true;
    });

    /**
     * Wall-clock milliseconds of the last onPause; 0 means no pause has happened yet, which is
     * what isComeBack tests.
     */
    public long backgroundTime = 0L;
    /**
     * Wall-clock milliseconds of the last onResume, set there and nowhere else in this class.
     */
    public long foregroundTime = 0L;
    /**
     * Last visibility requested through setBannerShow. It starts false, and the banner listener
     * re-applies it on every onAdReady, so a banner that becomes ready before the game calls
     * setBannerShow with true gets setVisibility(false).
     */
    private boolean mBannerIsShow = false;
    /**
     * Time of the last reload triggered by a not-ready reward show. One value is shared by all
     * reward slots and by both showRewardVideoAd variants; 0 means no such reload yet.
     */
    private long mRewardVideoTime = 0L;
    /**
     * Same throttle timestamp as mRewardVideoTime, for full-screen video slots.
     */
    private long mFullVideoTime = 0L;
    /**
     * Last visibility requested through setFeedShow; feedListener re-applies it on each onAdReady,
     * as bannerListener does with mBannerIsShow.
     */
    private boolean mFeedIsShow = false;

    /**
     * Each index holds the slot last passed to the matching show method. The one listener per kind
     * reads it, so callbacks from any slot of that kind are logged and acted on against this
     * index.
     */
    int rewardIndex = 0;
    int bannerIndex = 0;
    int interIndex = 0;
    int fullIndex = 0;
    int feedIndex = 0;

    /**
     * Shared by every reward slot. onAdReward forwards the reward without clearing
     * curRewardListener, while onAdDismissed reloads the slot, sends onClose and then clears it.
     * So if the SDK reports the reward before dismissal, the listener gets onReward, then onClose,
     * then nothing more.
     */
    IHNAdListener rewardListener = new IHNAdListener() {
        @Override
        public void onAdClick() {
            Log.i("wan-qu", String.format("rewardVideo-%d onAdClick", rewardIndex));
        }

        @Override
        public void onAdDismissed() {
            Log.i("wan-qu", String.format("rewardVideo-%d onAdDismissed", rewardIndex));
            // Starts loading a new ad into the same slot, so a later show can find it ready.
            if (rewardVideoAds[rewardIndex] != null) {
                rewardVideoAds[rewardIndex].loadAd(AdConstant.REWARDVIDEO_IDS[rewardIndex]);
            }
            // Clearing right after onClose means onClose is delivered at most once per registered
            // listener; any further dismissal callback reaches no one.
            if (curRewardListener != null) {
                curRewardListener.onClose(rewardIndex);
                curRewardListener = null;
            }
        }

        @Override
        public void onAdFailed(HNAdError e) {
            Log.i("wan-qu", String.format("rewardVideo-%d onAdFailed: " + e.toString(), rewardIndex));
        }

        @Override
        public void onAdReady() {
            Log.i("wan-qu", String.format("rewardVideo-%d onAdReady", rewardIndex));
        }

        @Override
        public void onAdReward() {
            Log.i("wan-qu", String.format("rewardVideo-%d onAdReward", rewardIndex));
            if (curRewardListener != null) {
                curRewardListener.onReward(rewardIndex);
            }

        }

        @Override
        public void onAdShow() {
            Log.i("wan-qu", String.format("rewardVideo-%d onAdShow", rewardIndex));

        }
    };

    /**
     * Shared by every banner slot. Unlike the other kinds, a banner is not reloaded on dismissal
     * but shown again later through the handler.
     */
    IHNAdListener bannerListener = new IHNAdListener() {
        @Override
        public void onAdClick() {
            Log.i("wan-qu", String.format("banner-%d onAdClick", bannerIndex));
        }

        @Override
        public void onAdDismissed() {
            Log.i("wan-qu", String.format("banner-%d onAdDismissed", bannerIndex));
            // Twenty seconds later the handler calls showBanner(0), which uses slot 0 whatever
            // bannerIndex was when the dismissal arrived.
            mHandler.sendEmptyMessageDelayed(SHOW_BANNER_MSG, 20 * 1000L);
        }

        @Override
        public void onAdFailed(HNAdError e) {
            Log.i("wan-qu", String.format("banner-%d onAdFailed: " + e.toString(), bannerIndex));
        }

        @Override
        public void onAdReady() {
            Log.i("wan-qu", String.format("banner-%d onAdReady", bannerIndex));
            // Re-applies the stored visibility to bannerIndex, the slot last shown, so the game's
            // latest setBannerShow choice holds for a freshly loaded banner.
            setBannerShow(bannerIndex, mBannerIsShow);
        }

        @Override
        public void onAdReward() {
            Log.i("wan-qu", String.format("banner-%d onAdReward", bannerIndex));
        }

        @Override
        public void onAdShow() {
            Log.i("wan-qu", String.format("banner-%d onAdShow", bannerIndex));
        }
    };

    /**
     * Shared by every interstitial slot; its dismissal both reloads the slot and runs the
     * follow-up recorded by showInterstitialAdAnd.
     */
    IHNAdListener interListener = new IHNAdListener() {
        @Override
        public void onAdClick() {
            Log.i("wan-qu", String.format("interstitial-%d onAdClick", interIndex));
        }

        @Override
        public void onAdDismissed() {
            Log.i("wan-qu", String.format("interstitial-%d onAdDismissed", interIndex));
            // Reloads the dismissed interstitial slot before any follow-up runs, so a chained
            // interstitial on the same slot starts from a load request.
            if (interstitialAds[interIndex] != null) {
                interstitialAds[interIndex].loadAd(AdConstant.INTERSTITIAL_IDS[interIndex]);
            }
            // Hands on the follow-up stored by showInterstitialAdAnd, once: it is cleared first.
            AdConstant.AD_TYPE backType = interBackAd.adType;
            interBackAd.adType = null;
            // For example, after showInterstitialAdAnd(0, REWARD, 2, key), dismissal calls
            // showRewardVideoAd(2). That is the variant that clears curRewardListener, so that
            // reward video reaches no RewardListener.
            if (backType == AdConstant.AD_TYPE.REWARD) {
                showRewardVideoAd(interBackAd.index);
            } else if (backType == AdConstant.AD_TYPE.FULL) {
                showFullVideoAd(interBackAd.index);
            } else if (backType == AdConstant.AD_TYPE.INTERSTITIAL) {
                // adType was cleared before this call, so the chained interstitial carries no
                // follow-up of its own, and the chain stops after it unless a new follow-up is
                // stored.
                showInterstitialAd(interBackAd.index);
            } else if (backType == AdConstant.AD_TYPE.BANNER) {
                showBanner(interBackAd.index);
            } else if (backType == AdConstant.AD_TYPE.FEED) {
                showFeedAd(interBackAd.index);
            }
        }

        @Override
        public void onAdFailed(HNAdError e) {
            Log.i("wan-qu", String.format("interstitial-%d onAdFailed: " + e.toString(), interIndex));
        }

        @Override
        public void onAdReady() {
            Log.i("wan-qu", String.format("interstitial-%d onAdReady", interIndex));
        }

        @Override
        public void onAdReward() {
            Log.i("wan-qu", String.format("interstitial-%d onAdReward", interIndex));
        }

        @Override
        public void onAdShow() {
            Log.i("wan-qu", String.format("interstitial-%d onAdShow", interIndex));
        }
    };

    /**
     * Shared by every full-screen video slot; the only action it takes is reloading the slot on
     * dismissal, and there is no reward forwarding.
     */
    IHNAdListener fullListener = new IHNAdListener() {
        @Override
        public void onAdClick() {
            Log.i("wan-qu", String.format("fullVideo-%d onAdClick", fullIndex));
        }

        @Override
        public void onAdDismissed() {
            Log.i("wan-qu", String.format("fullVideo-%d onAdDismissed", fullIndex));
            // Reloads the dismissed slot so the next showFullVideoAd can find it ready without
            // going through the throttled reload.
            if (fullVideoAds[fullIndex] != null) {
                fullVideoAds[fullIndex].loadAd(AdConstant.FULLVIDEO_IDS[fullIndex]);
            }
        }

        @Override
        public void onAdFailed(HNAdError e) {
            Log.i("wan-qu", String.format("fullVideo-%d onAdFailed: " + e.toString(), fullIndex));
        }

        @Override
        public void onAdReady() {
            Log.i("wan-qu", String.format("fullVideo-%d onAdReady", fullIndex));
        }

        @Override
        public void onAdReward() {
            Log.i("wan-qu", String.format("fullVideo-%d onAdReward", fullIndex));

        }

        @Override
        public void onAdShow() {
            Log.i("wan-qu", String.format("fullVideo-%d onAdShow", fullIndex));
        }
    };

    /**
     * Shared by every feed slot. It combines the banner pattern, re-applying the stored visibility
     * when ready, with a reload on dismissal.
     */
    IHNAdListener feedListener = new IHNAdListener() {
        @Override
        public void onAdClick() {
            Log.i("wan-qu", String.format("feed-%d onAdClick", feedIndex));
        }

        @Override
        public void onAdDismissed() {
            Log.i("wan-qu", String.format("feed-%d onAdDismissed", feedIndex));
            // Starts loading the next feed ad into the same slot after dismissal.
            if (feedAds[feedIndex] != null) {
                feedAds[feedIndex].loadAd(AdConstant.FEED_IDS[feedIndex]);
            }
        }

        @Override
        public void onAdFailed(HNAdError e) {
            Log.i("wan-qu", String.format("feed-%d onAdFailed: " + e.toString(), feedIndex));
        }

        @Override
        public void onAdReady() {
            Log.i("wan-qu", String.format("feed-%d onAdReady", feedIndex));
            // Applies mFeedIsShow to feedIndex, the slot last shown, when its ad becomes ready.
            setFeedShow(feedIndex, mFeedIsShow);
        }

        @Override
        public void onAdReward() {
            Log.i("wan-qu", String.format("feed-%d onAdReward", feedIndex));
        }

        @Override
        public void onAdShow() {
            Log.i("wan-qu", String.format("feed-%d onAdShow", feedIndex));
        }
    };

    /**
     * Receives the reward and close of the reward video being shown. It is set by the two-argument
     * showRewardVideoAd, and cleared by the one-argument variant and by a dismissal.
     */
    public RewardListener curRewardListener = null;
    InterBackAd interBackAd = new InterBackAd();

    /**
     * Both methods receive rewardIndex as it stands at callback time, which is the slot last
     * passed to showRewardVideoAd.
     */
    public interface RewardListener {
        void onClose(int rewardIndex);

        void onReward(int rewardIndex);
    }

    /**
     * Holder for the values passed to showInterstitialAdAnd. SdkCore keeps one instance and
     * overwrites it on each such call; the next interstitial dismissal shows the ad of adType at
     * index (SPLASH and NONE show nothing) and clears adType.
     */
    public static class InterBackAd {
        AdConstant.AD_TYPE adType;
        int index;
        String configKey;
    }

    public void attachBaseContext(Application application) {
        HNCUnionSDK.attachBaseContext(application);
    }

    /**
     * HNCUnionSDK runs its quit flow. Only onQuit ends the app, by finishing the activity, killing
     * the current process and calling System.exit(0); onCancel leaves everything running.
     */
    public void exit(final Activity activity) {
        Log.i("wan-qu", "调用退出接口---->");
        HNCUnionSDK.quit(activity, new IHNQuitResultListener() {
            public void onQuit() {
                activity.finish();
                Process.killProcess(Process.myPid());
                System.exit(0);
            }

            public void onCancel() {
            }
        });
    }

    /**
     * Uses curActivity as the context, and that stays null until onMainActivityCreate stores an
     * activity.
     */
    public void toast(String s) {
        Toast.makeText(this.curActivity, s, Toast.LENGTH_LONG).show();
    }


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SdkCore getInstance() {
        if (sdkCore == null) {
            sdkCore = new SdkCore();
        }
        return sdkCore;
    }

    /**
     * ind is a reward slot index into REWARDVIDEO_IDS and needs initAd to have run.
     */
    public boolean isRewardReady(int ind) {
        return this.rewardVideoAds[ind].isReady();
    }

    /**
     * Builds fresh arrays sized from the AdConstant id lists, so calling it again replaces every
     * HNAd with a new one. Each object is created with curActivity, which must already be set, and
     * each kind shares a single listener. An empty id list gives a zero-length array, and the
     * lifecycle loops then do nothing for that kind.
     */
    public void initAd() {
        bannerAds = new HNAd[AdConstant.BANNER_IDS.length];
        for (int i = 0; i < AdConstant.BANNER_IDS.length; i++) {
            if (this.bannerAds[i] == null) {
                this.bannerAds[i] = new HNAd(this.curActivity, this.bannerListener, HNAdType.BANNER);
            }
        }
        interstitialAds = new HNAd[AdConstant.INTERSTITIAL_IDS.length];
        for (int i = 0; i < AdConstant.INTERSTITIAL_IDS.length; i++) {
            if (this.interstitialAds[i] == null) {
                this.interstitialAds[i] = new HNAd(this.curActivity, this.interListener, HNAdType.INTERSTITIAL);
            }
        }
        rewardVideoAds = new HNAd[AdConstant.REWARDVIDEO_IDS.length];
        for (int i = 0; i < AdConstant.REWARDVIDEO_IDS.length; i++) {
            if (this.rewardVideoAds[i] == null) {
                this.rewardVideoAds[i] = new HNAd(this.curActivity, this.rewardListener, HNAdType.REWARDVIDEO);
            }
        }
        fullVideoAds = new HNAd[AdConstant.FULLVIDEO_IDS.length];
        for (int i = 0; i < AdConstant.FULLVIDEO_IDS.length; i++) {
            if (this.fullVideoAds[i] == null) {
                this.fullVideoAds[i] = new HNAd(this.curActivity, this.fullListener, HNAdType.FULLVIDEO);
            }
        }
        feedAds = new HNAd[AdConstant.FEED_IDS.length];
        for (int i = 0; i < AdConstant.FEED_IDS.length; i++) {
            if (this.feedAds[i] == null) {
                this.feedAds[i] = new HNAd(this.curActivity, this.feedListener, HNAdType.FEED);
            }
        }
    }

    /**
     * True from the first onPause on, because backgroundTime starts at 0 and is only ever set by
     * onPause.
     */
    public boolean isComeBack() {
        return backgroundTime != 0;
    }

    /**
     * Requests a load for every configured feed slot, skipping null slots; the three load methods
     * below follow the same pattern for their own kinds.
     */
    public void loadFeedAd() {
        for (int i = 0; i < AdConstant.FEED_IDS.length; i++) {
            if (feedAds[i] != null) {
                Log.i("wan-qu", String.format("加载信息流广告---->%d", i));
                feedAds[i].loadAd(AdConstant.FEED_IDS[i]);
            }
        }
    }

    /**
     * Loads every full-screen video slot, in id-array order.
     */
    public void loadFullVideoAd() {
        for (int i = 0; i < AdConstant.FULLVIDEO_IDS.length; i++) {
            if (fullVideoAds[i] != null) {
                Log.i("wan-qu", String.format("加载全屏视频广告---->%d", i));
                fullVideoAds[i].loadAd(AdConstant.FULLVIDEO_IDS[i]);
            }
        }

    }

    /**
     * Loads every interstitial slot, in id-array order.
     */
    public void loadInterstitialAd() {
        for (int i = 0; i < AdConstant.INTERSTITIAL_IDS.length; i++) {
            if (interstitialAds[i] != null) {
                Log.i("wan-qu", String.format("加载插屏视频广告---->%d", i));
                interstitialAds[i].loadAd(AdConstant.INTERSTITIAL_IDS[i]);
            }
        }

    }

    /**
     * Loads every reward video slot, in id-array order.
     */
    public void loadRewardVideoAd() {
        for (int i = 0; i < AdConstant.REWARDVIDEO_IDS.length; i++) {
            if (rewardVideoAds[i] != null) {
                Log.i("wan-qu", String.format("加载激励视频广告---->%d", i));
                rewardVideoAds[i].loadAd(AdConstant.REWARDVIDEO_IDS[i]);
            }
        }
    }

    /**
     * Starts the union SDK login on curActivity. Success only writes fixed log text and keeps
     * nothing from userInfo, and failure logs the message.
     */
    public void login() {
        HNCUnionSDK.login(this.curActivity, new IHNELoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i("wan-qu", "login onSuccess ");
                if (userInfo != null) {
                    Log.i("wan-qu", "UserInfo{userId='null', userName='null'}");
                }
            }

            @Override
            public void onFailure(String errMsg) {
                Log.i("wan-qu", "login onFailure errMsg=" + errMsg);
            }
        });
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        HNCUnionSDK.onActivityResult(activity, requestCode, resultCode, intent);
    }

    public void onApplicationConfigurationChanged(Application application, Configuration configuration) {
        HNCUnionSDK.onApplicationConfigurationChanged(application, configuration);
    }

    public void onApplicationCreate(Application application) {
        HNCUnionSDK.onApplicationCreate(application);
    }

    public void onApplicationLowMemory(Application application) {
        HNCUnionSDK.onApplicationLowMemory(application);
    }

    public void onApplicationTerminate(Application application) {
        HNCUnionSDK.onApplicationTerminate(application);
    }

    /**
     * Forwards to HNCUnionSDK first, then to each ad of the five kinds in a fixed order: banner,
     * interstitial, reward, full-screen, feed. Null slots are skipped, but the arrays themselves
     * must exist, so initAd must have run. The other per-ad lifecycle methods below repeat this
     * pattern.
     */
    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        HNCUnionSDK.onConfigurationChanged(activity, configuration);
        HNAd[] ads = this.bannerAds;
        int count = ads.length;

        int i;
        HNAd ad;
        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onConfigurationChanged(configuration);
            }
        }

        ads = this.interstitialAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onConfigurationChanged(configuration);
            }
        }

        ads = this.rewardVideoAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onConfigurationChanged(configuration);
            }
        }

        ads = this.fullVideoAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onConfigurationChanged(configuration);
            }
        }

        ads = this.feedAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onConfigurationChanged(configuration);
            }
        }

    }

    /**
     * Forwards destroy to HNCUnionSDK and every ad; the destroyed HNAd objects stay in the arrays
     * afterward.
     */
    public void onDestroy(Activity activity) {
        HNCUnionSDK.onDestroy(activity);
        HNAd[] ads = this.bannerAds;
        int count = ads.length;

        int i;
        HNAd ad;
        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onDestroy();
            }
        }

        ads = this.interstitialAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onDestroy();
            }
        }

        ads = this.rewardVideoAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onDestroy();
            }
        }

        ads = this.fullVideoAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onDestroy();
            }
        }

        ads = this.feedAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onDestroy();
            }
        }

    }

    /**
     * Only the first activity is kept. A later call still reaches HNCUnionSDK, but initAd rebuilds
     * the ads on that first activity, and toast keeps using it too. The order matters: initAd
     * needs curActivity, and each load method needs the arrays initAd creates.
     */
    public void onMainActivityCreate(Activity activity) {
        if (this.curActivity == null) {
            this.curActivity = activity;
        }

        HNCUnionSDK.onMainActivityCreate(activity);
        this.initAd();
        this.loadFullVideoAd();
        this.loadInterstitialAd();
        this.loadRewardVideoAd();
        this.loadFeedAd();
        // Skipped when no banner ids exist, since showBanner(0) would index an empty array.
        // Otherwise the first banner appears about 4000 ms after creation, on the main thread.
        if (AdConstant.BANNER_IDS.length != 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showBanner(0);
                }
            }, 4000);
        }
        // Login is started last, after the ad setup has been queued.
        this.login();

    }

    /**
     * Hands the new intent to HNCUnionSDK and then to every ad of all five kinds.
     */
    public void onNewIntent(Activity activity, Intent intent) {
        HNCUnionSDK.onNewIntent(activity, intent);
        HNAd[] ads = this.bannerAds;
        int count = ads.length;

        int i;
        HNAd ad;
        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onNewIntent(intent);
            }
        }

        ads = this.interstitialAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onNewIntent(intent);
            }
        }

        ads = this.rewardVideoAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onNewIntent(intent);
            }
        }

        ads = this.fullVideoAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onNewIntent(intent);
            }
        }

        ads = this.feedAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onNewIntent(intent);
            }
        }

    }

    /**
     * The backgroundTime stamp taken here is what isComeBack later reads; the event is then
     * forwarded to HNCUnionSDK and to every ad.
     */
    public void onPause(Activity activity) {
        this.backgroundTime = System.currentTimeMillis();
        HNCUnionSDK.onPause(activity);
        HNAd[] ads = this.bannerAds;
        int count = ads.length;

        int i;
        HNAd ad;
        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onPause();
            }
        }

        ads = this.interstitialAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onPause();
            }
        }

        ads = this.rewardVideoAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onPause();
            }
        }

        ads = this.fullVideoAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onPause();
            }
        }

        ads = this.feedAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onPause();
            }
        }

    }

    /**
     * Only HNCUnionSDK receives permission results; the ad objects are not told.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        HNCUnionSDK.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Forwards restart to HNCUnionSDK and then to every ad.
     */
    public void onRestart(Activity activity) {
        HNCUnionSDK.onRestart(activity);
        HNAd[] ads = this.bannerAds;
        int count = ads.length;

        int i;
        HNAd ad;
        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onRestart();
            }
        }

        ads = this.interstitialAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onRestart();
            }
        }

        ads = this.rewardVideoAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onRestart();
            }
        }

        ads = this.fullVideoAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onRestart();
            }
        }

        ads = this.feedAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onRestart();
            }
        }

    }

    /**
     * Stamps foregroundTime, then forwards the resume to HNCUnionSDK and every ad.
     */
    public void onResume(Activity activity) {
        this.foregroundTime = System.currentTimeMillis();
        HNCUnionSDK.onResume(activity);
        HNAd[] ads = this.bannerAds;
        int count = ads.length;

        int i;
        HNAd ad;
        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onResume();
            }
        }

        ads = this.interstitialAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onResume();
            }
        }

        ads = this.rewardVideoAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onResume();
            }
        }

        ads = this.fullVideoAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onResume();
            }
        }

        ads = this.feedAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onResume();
            }
        }

    }

    /**
     * Only the ad objects receive the bundle here; HNCUnionSDK is not called.
     */
    public void onSaveInstanceState(Bundle bundle) {
        HNAd[] ads = this.bannerAds;
        int count = ads.length;

        int i;
        HNAd ad;
        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onSaveInstanceState(bundle);
            }
        }

        ads = this.interstitialAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onSaveInstanceState(bundle);
            }
        }

        ads = this.rewardVideoAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onSaveInstanceState(bundle);
            }
        }

        ads = this.fullVideoAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onSaveInstanceState(bundle);
            }
        }

        ads = this.feedAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onSaveInstanceState(bundle);
            }
        }

    }

    /**
     * Forwards start to HNCUnionSDK and then to every ad.
     */
    public void onStart(Activity activity) {
        HNCUnionSDK.onStart(activity);
        HNAd[] ads = this.bannerAds;
        int count = ads.length;

        int i;
        HNAd ad;
        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onStart();
            }
        }

        ads = this.interstitialAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onStart();
            }
        }

        ads = this.rewardVideoAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onStart();
            }
        }

        ads = this.fullVideoAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onStart();
            }
        }

        ads = this.feedAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onStart();
            }
        }

    }

    /**
     * Forwards stop to HNCUnionSDK and then to every ad.
     */
    public void onStop(Activity activity) {
        HNCUnionSDK.onStop(activity);
        HNAd[] ads = this.bannerAds;
        int count = ads.length;

        int i;
        HNAd ad;
        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onStop();
            }
        }

        ads = this.interstitialAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onStop();
            }
        }

        ads = this.rewardVideoAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onStop();
            }
        }

        ads = this.fullVideoAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onStop();
            }
        }

        ads = this.feedAds;
        count = ads.length;

        for (i = 0; i < count; ++i) {
            ad = ads[i];
            if (ad != null) {
                ad.onStop();
            }
        }

    }

    /**
     * nextInt(100) returns 0 to 99, so roll < rate succeeds with chance rate/100 for rates 0 to
     * 100. Rate 30 succeeds on rolls 0 to 29, rate 0 never succeeds, and 100 or more always does.
     * A null rate throws when unboxed.
     */
    private boolean randomRate(Integer rate) {
        int roll = new Random().nextInt(100);
        Log.d("wan-qu", "概率：随机到的概率数:" + roll + ",后台配置概率数:" + rate);
        return roll < rate;
    }

    /**
     * Runs on curActivity, so it needs onMainActivityCreate to have stored an activity.
     */
    public void runOnUiThread(Runnable runnable) {
        this.curActivity.runOnUiThread(runnable);
    }

    /**
     * The flag is stored even when the slot is null, and bannerListener applies it to the
     * last-shown slot on its next onAdReady.
     */
    public void setBannerShow(int bannerIndex, boolean isShow) {
        this.mBannerIsShow = isShow;
        if (this.bannerAds[bannerIndex] != null) {
            Log.i("wan-qu", String.format("设置banner-%d广告Visibility：" + isShow, bannerIndex));
            this.bannerAds[bannerIndex].setVisibility(isShow);
        }
    }

    /**
     * Same as setBannerShow for feed slots: the flag is kept and re-applied by
     * feedListener.onAdReady.
     */
    public void setFeedShow(int feedIndex, boolean isShow) {
        this.mFeedIsShow = isShow;
        if (this.feedAds[feedIndex] != null) {
            Log.i("wan-qu", String.format("设置feed%d广告Visibility：" + isShow, feedIndex));
            this.feedAds[feedIndex].setVisibility(isShow);
        }
    }

    /**
     * Setting bannerIndex first makes later banner callbacks act on this slot. There is no null or
     * range check, so ind must be a valid slot and initAd must have run.
     */
    public void showBanner(int ind) {
        bannerIndex = ind;
        Log.i("wan-qu", String.format("展示banner---->%d", bannerIndex));
        bannerAds[bannerIndex].showAd(AdConstant.BANNER_IDS[bannerIndex]);
    }

    /**
     * Updates feedIndex even when the slot is null, so later feed callbacks refer to ind.
     */
    public void showFeedAd(int ind) {
        feedIndex = ind;
        Log.i("wan-qu", "展示feed广告---->");
        if (feedAds[feedIndex] != null) {
            feedAds[feedIndex].showAd(AdConstant.FEED_IDS[feedIndex]);
        }
    }

    /**
     * When the ad is not ready, nothing is shown and no show is queued; the caller has to call
     * again once a load completes. Example of the throttle: a miss at t=10000 reloads, a miss at
     * 11500 does not, and a miss at 13100 reloads. The test is a strict >, so a miss exactly 3000
     * ms later does not reload.
     */
    public void showFullVideoAd(int ind) {
        fullIndex = ind;
        if (fullVideoAds[fullIndex] != null) {
            if (fullVideoAds[fullIndex].isReady()) {
                Log.i("wan-qu", String.format("展示全屏视频广告%d...", fullIndex));
                fullVideoAds[fullIndex].showAd(AdConstant.FULLVIDEO_IDS[fullIndex]);
            } else {
                Log.i("wan-qu", "full video ad is not ready");
                long now = System.currentTimeMillis();
                // reload at most once every 3 seconds
                if (0L == this.mFullVideoTime || now - this.mFullVideoTime > 3000L) {
                    this.mFullVideoTime = now;
                    fullVideoAds[fullIndex].loadAd(AdConstant.FULLVIDEO_IDS[fullIndex]);
                }
            }
        }
    }

    /**
     * interBackAd is not touched here, so a follow-up stored by an earlier showInterstitialAdAnd
     * whose interstitial never closed will run when this one is dismissed.
     */
    public void showInterstitialAd(int ind) {
        interIndex = ind;
        interstitialAds[interIndex].showAd(AdConstant.INTERSTITIAL_IDS[interIndex]);
    }

    /**
     * Records the follow-up data in the single shared interBackAd after the show call. This
     * overwrites what an earlier call stored. The follow-up ad is shown once, when the
     * interstitial is dismissed.
     */
    public void showInterstitialAdAnd(int ind, AdConstant.AD_TYPE adType, int index, String configKey) {
        interIndex = ind;
        Log.i("wan-qu", String.format("展示插屏++---->%d", interIndex));
        interstitialAds[interIndex].showAd(AdConstant.INTERSTITIAL_IDS[interIndex]);
        interBackAd.adType = adType;
        interBackAd.index = index;
        interBackAd.configKey = configKey;
    }

    /**
     * curRewardListener is cleared first, so a listener left by an earlier two-argument call gets
     * no events from this ad. The reload throttle is shared with the other variant through
     * mRewardVideoTime.
     */
    public void showRewardVideoAd(int ind) {
        curRewardListener = null;
        rewardIndex = ind;
        if (rewardVideoAds[rewardIndex] != null) {
            if (rewardVideoAds[rewardIndex].isReady()) {
                Log.i("wan-qu", String.format("展示激励视频广告%d...", rewardIndex));
                rewardVideoAds[rewardIndex].showAd(AdConstant.REWARDVIDEO_IDS[rewardIndex]);
            } else {
                Log.i("wan-qu", String.format("reward video %d ad is not ready", rewardIndex));
                long now = System.currentTimeMillis();
                if (0L == this.mRewardVideoTime || now - this.mRewardVideoTime > 3000L) {
                    this.mRewardVideoTime = now;
                    rewardVideoAds[rewardIndex].loadAd(AdConstant.REWARDVIDEO_IDS[rewardIndex]);
                }
            }
        }
    }

    /**
     * The listener is stored before the readiness check, so it stays registered even when the ad
     * is not ready. The next call of either variant replaces or clears it.
     */
    public void showRewardVideoAd(int ind, RewardListener listener) {
        rewardIndex = ind;
        curRewardListener = listener;
        if (rewardVideoAds[rewardIndex] != null) {
            if (rewardVideoAds[rewardIndex].isReady()) {
                Log.i("wan-qu", String.format("展示激励视频广告%d...", rewardIndex));
                rewardVideoAds[rewardIndex].showAd(AdConstant.REWARDVIDEO_IDS[rewardIndex]);
            } else {
                Log.i("wan-qu", String.format("reward video %d ad is not ready", rewardIndex));
                long now = System.currentTimeMillis();
                if (0L == this.mRewardVideoTime || now - this.mRewardVideoTime > 3000L) {
                    this.mRewardVideoTime = now;
                    rewardVideoAds[rewardIndex].loadAd(AdConstant.REWARDVIDEO_IDS[rewardIndex]);
                }
            }
        }
    }

}

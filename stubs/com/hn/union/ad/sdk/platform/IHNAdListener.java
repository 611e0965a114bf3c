// Stand-in for the union SDK (no registry serves it): an app brings the real SDK in its place.
package com.hn.union.ad.sdk.platform;

public interface IHNAdListener {
    void onAdClick();

    void onAdDismissed();

    void onAdFailed(HNAdError e);

    void onAdReady();

    void onAdReward();

    void onAdShow();
}

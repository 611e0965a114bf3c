// Stand-in for the union SDK (no registry serves it): an app brings the real SDK in its place.
package com.hn.union.ad.sdk.api;

public enum HNAdType {
    BANNER, INTERSTITIAL, REWARDVIDEO, FULLVIDEO, FEED
}

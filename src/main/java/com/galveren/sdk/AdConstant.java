/*
 * Defines the ad format kinds and, for each format, a public static array of unit IDs that any
 * caller can read or replace.
 */
package com.galveren.sdk;

public class AdConstant {

    public enum AD_TYPE{
       SPLASH,INTERSTITIAL,BANNER,REWARD,FULL,FEED,NONE
    }


    /**
     * The splash and banner arrays start empty, so they hold no IDs until they are reassigned.
     */
    public  static  String[] SPLASH_IDS={};
    public  static  String[] INTERSTITIAL_IDS={"YOUR_INTERSTITIAL_ID"};
    public  static  String[] BANNER_IDS={};
    public  static  String[] REWARDVIDEO_IDS={"YOUR_REWARDVIDEO_ID"};
    public  static  String[] FULLVIDEO_IDS={"YOUR_FULLVIDEO_ID"};
    public  static  String[] FEED_IDS={"YOUR_FEED_ID"};

}

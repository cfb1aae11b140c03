/*
 * Holds the ad settings as plain mutable static fields shared by the whole process, with no
 * locking or change notice. Code that reads a field before the server values are written gets the
 * default given here. The Admob ids come in normal and High pairs, and the High ones have load
 * flags of their own.
 */
package ads;

/**
 * Ad settings for the whole process: set by BaseActivity.setServerAdsData from the settings
 * server, or by setStaticsAdsId, whose values are the defaults here.
 */
public final class AdsConfig {
    public static long adsVersion = 1;
    public static String admobAppId = "admob_app_id";
    public static String admobInterstitial = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String admobInterstitialHigh = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String admobBanner = "YOUR_BANNER_AD_UNIT_ID";
    public static String admobBannerHigh = "YOUR_BANNER_AD_UNIT_ID";
    public static String admobNative = "YOUR_NATIVE_AD_UNIT_ID";
    public static String admobNativeHigh = "YOUR_NATIVE_AD_UNIT_ID";
    public static String facebookInterstitial = "";
    public static String facebookNative = "";
    public static String facebookBanner = "";
    public static String ironSourceAppKey = "";
    /**
     * The load flags default to Admob on and to the Facebook and ironSource interstitials off.
     */
    public static boolean isLoadAdmobInterstitial = true;
    public static boolean isLoadAdmobInterstitialHigh = true;
    public static boolean isLoadAdmobBannerHigh = true;
    public static boolean isLoadAdmobNativeHigh = true;
    public static boolean isLoadFbInterstitial = false;
    public static boolean isLoadIronSourceInterstitial = false;
    public static boolean isShowInterstitialEditAct = true;
    /**
     * Both durations are written in milliseconds as seconds times 1000: 40 * 1000 gives 40,000 (40
     * s), and firstAdsDuration gives 20,000 (20 s).
     */
    public static long intervalAdsDuration = 40 * 1000;
    public static long firstAdsDuration = 20 * 1000;
    public static long interstitialPriority = 8;
    public static long bannerPriorityHome = 1;
    public static long bannerPriorityAlbum = 1;
    public static long bannerPriorityPdfCreation = 1;
    public static long bannerPriorityLanguage = 1;
    public static long bannerPriorityWhatStory = 1;
    public static long nativePriorityExitDialog = 1;
    public static long bannerRepeatMode = 1;
    public static long nativeRepeatMode = 1;
    public static long nativeDialogBackDismiss = 1;
}

/*
 * An AppCompatActivity that holds media and album lists as static fields shared across the
 * process, applies the saved language before its context is attached, and runs interstitial ads
 * from AdMob, Facebook and IronSource. AdsCentralInterstitial starts a load for each enabled
 * network and starts a timer; when the timer fires it raises Show_Ads_Interval, and ShowAds then
 * picks a ready ad using the priority number in AdsConfig. Each network's dismiss or close
 * callback raises isDismissAds, reloads that network and restarts the timer, so shown ads are
 * spaced by the configured interval. Server ad settings are copied into AdsConfig and preferences,
 * with a static fallback set, plus helpers for permissions, store links and an update dialog.
 */
package com.Mivetec.Gallery.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ads.AdsConfig;

import com.Mivetec.Gallery.R;
import com.Mivetec.Gallery.apiManage.Msg;
import com.Mivetec.Gallery.model.AlbumModel;
import com.Mivetec.Gallery.model.MediaModel;
import com.Mivetec.Gallery.utility.MyGalleryApp;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import app.gallery.media.LocaleHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class BaseActivity extends AppCompatActivity {

    /**
     * StartTimer and StopTimer share this pair: StopTimer can only cancel the runnable posted by
     * the latest StartTimer.
     */
    public static Runnable runnable;
    public static Handler handler;
    /**
     * Static lists live for the whole process and are seen by every instance of this class.
     */
    public static ArrayList<MediaModel> arrayList_mediaAlbum = new ArrayList<>();

    public static ArrayList<AlbumModel> arrayList_album = new ArrayList<>();
    public static ArrayList<MediaModel> arrayList_images = new ArrayList<>();
    public static ArrayList<MediaModel> arrayList_videos = new ArrayList<>();
    public static ArrayList<MediaModel> arrayList_album_media_act = new ArrayList<>();
    /**
     * Raised by the timer once the delay has passed; ShowAds shows nothing while it is false, and
     * each StartTimer lowers it again.
     */
    public static boolean Show_Ads_Interval = false;
    /**
     * Only the first StartTimer in the process uses firstAdsDuration; it clears this flag, so
     * every later call uses intervalAdsDuration.
     */
    public static boolean IsFirstTime = true;
    public Dialog dialog_update;
    public AppUpdateManager appUpdateManager;
    /**
     * Created in the field initializer, so it already exists when attachBaseContext reads the
     * language from it.
     */
    public MyGalleryApp galleryApp = new MyGalleryApp();

    /**
     * Static, so an ad loaded while one screen is open can be shown by ShowAds from any other
     * instance.
     */
    public static InterstitialAd fbinterstitialAd;
    public static AdManagerInterstitialAd interstitialAd;

    private static InterstitialAdListener adListener_fb;
    private static AdManagerInterstitialAdLoadCallback interstitialAdLoadCallback;

    /**
     * Time in milliseconds of the last successful AdMob load; wasLoadTimeLessThanNHoursAgo
     * measures the cached ad's age against it.
     */
    private static long loadTime;
    /**
     * True only while the pending AdMob request uses the high unit; the failure callback reads it
     * to decide whether to retry once with the normal unit.
     */
    public static boolean finalIsLoadHigh;
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * Alternation state for priority type 4: 0 tries AdMob next, 1 tries Facebook next.
     */
    public static int ad_inti_repeat = 0;
    /**
     * Lowered while a full-screen ad is on screen and raised on dismiss or close, so ShowAds never
     * opens a second ad over one that is showing.
     */
    public static boolean isDismissAds = true;
    /**
     * Raised elsewhere to ask for an interstitial; showAdsOnStart consumes it.
     */
    public static boolean isShowInit = false;
    public static boolean isTimerRunning = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set here, so logEvent calls made before onCreate are skipped by its null check.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Example with the static settings: the first call waits 20000 ms, every later call 40000 ms,
     * before Show_Ads_Interval becomes true.
     */
    public static void StartTimer() {
        long interval = AdsConfig.intervalAdsDuration;

        if (IsFirstTime) {
            interval = AdsConfig.firstAdsDuration;
            IsFirstTime = false;
        }
        // The old runnable is cancelled before the handler is replaced; otherwise a pending post
        // from an earlier timer could raise the flag before the new delay ends.
        StopTimer();
        Show_Ads_Interval = false;
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread.
        handler = new Handler();


        runnable = new Runnable() {
            @Override
            public void run() {
                Show_Ads_Interval = true;
            }
        };

        handler.postDelayed(runnable, interval);
    }

    public static void StopTimer() {
        // Does nothing before the first StartTimer, because the handler is still null.
        if (handler != null) handler.removeCallbacks(runnable);
    }

    public boolean hasStoragePermission(Context context) {

        // Both the write and read storage permissions must be granted; if either is missing the
        // result is false.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public String getStringValue(int id) {
        return getResources().getString(id);
    }
    ////Interstitial ads
    public void AdsCentralInterstitial() {
        // Resets the show gate and the type 4 alternation so a new session starts with AdMob and
        // no ad counted as open.
        isDismissAds = true;
        ad_inti_repeat = 0;

        if (AdsConfig.isLoadFbInterstitial) {
            fbInterstitialAds();
        }
        if (AdsConfig.isLoadAdmobInterstitial) {
            loadAdmobInterstitial2(true);
        }
        if (AdsConfig.isLoadIronSourceInterstitial) {
            loadIronSource(this);
        }

        // Started after the loads are requested, so the first show waits firstAdsDuration while
        // the networks load.
        BaseActivity.StartTimer();
    }

    /**
     * Run by screens in onStart: shows an interstitial once when a screen was left with
     * isShowInit raised.
     */
    public void showAdsOnStart() {
        // The flag is cleared even when ShowAds shows nothing, so one request gives at most one
        // attempt.
        if (BaseActivity.isShowInit) {
            this.ShowAds();
            BaseActivity.isShowInit = false;
        }
    }

    public void ShowAds() {
        // Both gates must pass: no ad currently on screen and the timer delay has elapsed.
        if (isDismissAds && Show_Ads_Interval) {

            // Values 1 to 11 select a branch; any other value shows nothing and leaves the timer
            // state as it is.
            long show_type = AdsConfig.interstitialPriority;
            if (show_type == 1) {
                //priority : Admob -> FB -> IR
                if (interstitialAd != null) {
                    // An AdMob ad counts as ready when the reference is non-null; Facebook also
                    // needs isAdLoaded, and IronSource is asked directly.
                    showAdmob2();
                } else if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                    fbinterstitialAd.show();
                } else if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial();
                }
            } else if (show_type == 2) {
                //priority : FB -> Admob -> IR
                if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                    fbinterstitialAd.show();
                } else if (interstitialAd != null) {
                    showAdmob2();
                } else if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial();
                }

            } else if (show_type == 3) {
                //priority : IR -> Admob -> FB

                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial();
                } else if (interstitialAd != null) {
                    showAdmob2();
                } else if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                    fbinterstitialAd.show();
                }

            } else if (show_type == 4) {
                //show_type: flipping


                if (ad_inti_repeat == 0) {
                    if (interstitialAd != null) {
                        showAdmob2();
                    } else {
                        // With nothing to show, a load starts and the timer restarts, so the next
                        // attempt waits a full interval instead of retrying on the very next
                        // screen.
                        loadAdmobInterstitial2(true);
                        BaseActivity.StartTimer();
                    }
                    ad_inti_repeat = 1;
                } else {
                    if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                        fbinterstitialAd.show();
                    } else {
                        loadFbAd();
                        BaseActivity.StartTimer();
                    }
                    ad_inti_repeat = 0;
                }
            } else if (show_type == 5) {
                //priority Facebook
                if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                    fbinterstitialAd.show();
                }
            } else if (show_type == 6) {
                //priority Admob
                if (interstitialAd != null) {
                    showAdmob2();
                }
            } else if (show_type == 7) {
                //priority IronSource
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial();
                }
            } else if (show_type == 8) {
                //priority only Admob, load if not ready
                if (interstitialAd != null) {
                    showAdmob2();
                } else {
                    loadAdmobInterstitial2(true);
                    BaseActivity.StartTimer();
                }
            } else if (show_type == 9) {
                //priority only Facebook, load if not ready
                if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                    fbinterstitialAd.show();
                    // Show the ad
                } else {
                    loadFbAd();
                    BaseActivity.StartTimer();
                }
            } else if (show_type == 10) {
                // priority Admob -> Facebook(load) -> Admob(load)

                if (interstitialAd != null) {
                    showAdmob2();
                } else if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                    // Facebook is shown while an AdMob load starts in parallel, so AdMob has a
                    // chance to be ready next time.
                    fbinterstitialAd.show();
                    // Show the ad
                    loadAdmobInterstitial2(true);
                } else {
                    loadAdmobInterstitial2(true);
                    BaseActivity.StartTimer();
                }
            } else if (show_type == 11) {
                //priority : Facebook -> Admob(load) -> Facebook(load)
                if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                    fbinterstitialAd.show();
                } else if (interstitialAd != null) {
                    // AdMob is shown and a Facebook load starts, so type 11 can return to Facebook
                    // on the next show.
                    showAdmob2();
                    loadFbAd();
                } else {
                    loadFbAd();
                    BaseActivity.StartTimer();
                }
            }
        }
    }

    /**
     * The listener must be assigned before loadFbAd, because loadFbAd attaches adListener_fb to
     * each new ad it builds.
     */
    private void fbInterstitialAds() {

        adListener_fb = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Blocks ShowAds for as long as the Facebook ad is on screen.
                isDismissAds = false;
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Dismissal reopens the gate, loads a fresh ad to replace the used one and
                // restarts the wait.
                isDismissAds = true;
                loadFbAd();
                BaseActivity.StartTimer();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                logEvent("Fb_init_fail");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                logEvent("Fb_init_load");
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        };
        loadFbAd();
    }

    /**
     * Each call destroys the previous ad object and builds a new one tied to this activity, so
     * only one Facebook interstitial is held at a time.
     */
    public void loadFbAd() {
        if (AdsConfig.isLoadFbInterstitial) {
            if (fbinterstitialAd != null) {
                fbinterstitialAd.destroy();
                fbinterstitialAd = null;
            }
            fbinterstitialAd = new InterstitialAd(this, AdsConfig.facebookInterstitial);
            InterstitialAd.InterstitialLoadAdConfig loadAdConfig = fbinterstitialAd.buildLoadAdConfig().withAdListener(adListener_fb).build();
            fbinterstitialAd.loadAd(loadAdConfig);
        }
    }

    /**
     * An ad counts as available only if one is cached and it was loaded less than four hours ago.
     */
    public boolean isAdAvailable() {
        return interstitialAd != null && wasLoadTimeLessThanNHoursAgo();
    }

    /**
     * Example: loaded 3 hours ago gives 10,800,000 ms, below the 14,400,000 ms limit, so true; at
     * 5 hours it is false.
     */
    private boolean wasLoadTimeLessThanNHoursAgo() {
        long dateDifference = System.currentTimeMillis() - BaseActivity.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * 4));
    }

    public void loadAdmobInterstitial2(boolean isLoadHigh) {
        // Stored before the early returns so it reflects the most recent request, including ones
        // that are skipped.
        finalIsLoadHigh = isLoadHigh;
        if (!AdsConfig.isLoadAdmobInterstitial) {
            return;
        }
        // A cached ad younger than four hours stops a new request; an older one is replaced when
        // the new load succeeds.
        if (isAdAvailable()) {
            return;
        }
        String adUnitId;

        // The high unit is used only when both the config flag and the argument allow it;
        // otherwise finalIsLoadHigh is forced false so a failure does not retry.
        if (AdsConfig.isLoadAdmobInterstitialHigh && isLoadHigh) {
            adUnitId = AdsConfig.admobInterstitialHigh;
        } else {
            finalIsLoadHigh = false;
            adUnitId = AdsConfig.admobInterstitial;
        }

        interstitialAdLoadCallback =
                new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AdManagerInterstitialAd ad) {
                        super.onAdLoaded(ad);
                        // Stored in the static field and timestamped, so ShowAds and isAdAvailable
                        // can see it from any screen.
                        interstitialAd = ad;
                        BaseActivity.loadTime = (new Date()).getTime();
                        logEvent("Admob_init_load_high_" + isLoadHigh);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        logEvent("Admob_init_fail_high_" + isLoadHigh);
                        // Retry chain: a failed high request calls this method with false, which
                        // picks the normal unit and clears the flag, so a second failure stops
                        // there.
                        if (BaseActivity.finalIsLoadHigh) {
                            loadAdmobInterstitial2(false);
                        }
                    }
                };
        AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();

        AdManagerInterstitialAd.load(this, adUnitId, request, interstitialAdLoadCallback);
    }

    /**
     * Does nothing when no AdMob ad is cached.
     */
    public void showAdmob2() {
        if (interstitialAd != null) {

            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                    // Called when fullscreen content failed to show.
                    super.onAdFailedToShowFullScreenContent(adError);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    super.onAdDismissedFullScreenContent();
                    // The used ad is cleared before reloading; without that isAdAvailable would
                    // still see it as valid and the reload would return early.
                    isDismissAds = true;
                    interstitialAd = null;
                    loadAdmobInterstitial2(true);
                    BaseActivity.StartTimer();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    super.onAdShowedFullScreenContent();
                    // Blocks ShowAds while the AdMob ad covers the screen.
                    isDismissAds = false;
                }
            };

            interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
            interstitialAd.show(this);
        }


    }

    //IR
    public void loadIronSource(Activity activity) {
        // Initialises IronSource for interstitials with the configured key, registers the
        // callbacks, then starts the first load.
        IronSource.init(activity, AdsConfig.ironSourceAppKey, IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                logEvent("IR_init_load");
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                logEvent("IR_init_fail");
            }

            @Override
            public void onInterstitialAdOpened() {
                isDismissAds = false;
            }

            @Override
            public void onInterstitialAdClosed() {
                // Closing reopens the gate and restarts the timer before asking IronSource for the
                // next ad.
                isDismissAds = true;
                BaseActivity.StartTimer();

                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {

            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onInterstitialAdClicked() {

            }
        });
        IronSource.loadInterstitial();
    }


    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the incoming context with the saved language before the activity uses any
        // resources.
        super.attachBaseContext(LocaleHelper.setLocale(newBase, galleryApp.getLanguage()));
    }

    public AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Width in dp that the adaptive banner is sized to; example: 1080 px at density 2.75 gives
        // 392.
        int adWidth = (int) (widthPixels / density);
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(BaseActivity.this, adWidth);
    }

    public void openAppInfo() {
        Intent settings = new Intent();
        settings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        settings.setData(Uri.fromParts("package", getPackageName(), null));
        // Result code 2248 matches the code used by requestPermissions.
        startActivityForResult(settings, 2248);
    }

    /**
     * Copies each server value into AdsConfig and saves it to preferences; a numeric field that
     * Long.parseLong or Integer.parseInt cannot parse throws NumberFormatException and stops the
     * copy partway, leaving earlier fields updated.
     */
    public void setServerAdsData(Msg msg) {

        //admob -> ID
        String strTemp = msg.getAdsVersion();
        // The ads version is stored as a long both in AdsConfig and under the VERSION preference.
        AdsConfig.adsVersion = Long.parseLong(strTemp);
        galleryApp.setPreferencesLong("VERSION", AdsConfig.adsVersion);

        AdsConfig.admobAppId = msg.getAdmobAppId();
        AdsConfig.admobInterstitial = msg.getAdmobInterstitial();
        AdsConfig.admobInterstitialHigh = msg.getAdmobInterstitialHigh();
        AdsConfig.admobBanner = msg.getAdmobBanner();
        AdsConfig.admobBannerHigh = msg.getAdmobBannerHigh();
        AdsConfig.admobNative = msg.getAdmobNative();
        AdsConfig.admobNativeHigh = msg.getAdmobNativeHigh();

        // App-open unit IDs are written only to preferences, not to AdsConfig.
        String admobAppOpenId = msg.getAdmobAppOpen();
        String admobAppOpenIdHigh = msg.getAdmobAppOpenHigh();

        galleryApp.setPreferencesString("admob_app_id_2", AdsConfig.admobAppId);
        galleryApp.setPreferencesString("admob_interstitial_2", AdsConfig.admobInterstitial);
        galleryApp.setPreferencesString("admob_interstitial_high", AdsConfig.admobInterstitialHigh);

        galleryApp.setPreferencesString("admob_banner_2", AdsConfig.admobBanner);
        galleryApp.setPreferencesString("admob_banner_high", AdsConfig.admobBannerHigh);

        galleryApp.setPreferencesString("admob_native_2", AdsConfig.admobNative);
        galleryApp.setPreferencesString("admob_native_high", AdsConfig.admobNativeHigh);

        //app open
        galleryApp.setPreferencesString("admob_app_open_2", admobAppOpenId);
        galleryApp.setPreferencesString("admob_app_open_high", admobAppOpenIdHigh);


        //FB
        AdsConfig.facebookInterstitial = msg.getFacebookInterstitial();
        AdsConfig.facebookNative = msg.getFacebookNative();
        AdsConfig.facebookBanner = msg.getFacebookBanner();

        galleryApp.setPreferencesString("facebook_interstitial", AdsConfig.facebookInterstitial);
        galleryApp.setPreferencesString("facebook_native", AdsConfig.facebookNative);
        galleryApp.setPreferencesString("facebook_banner", AdsConfig.facebookBanner);

        //yes or no
        AdsConfig.isLoadAdmobInterstitial = Integer.parseInt(msg.getIsLoadAdmobInterstital()) == 1;
        AdsConfig.isLoadAdmobInterstitialHigh = Integer.parseInt(msg.getIsLoadAdmobInterstital()) == 1;

        AdsConfig.isLoadAdmobBannerHigh = Integer.parseInt(msg.getIsLoadAdmobInterstital()) == 1;
        AdsConfig.isLoadAdmobNativeHigh = Integer.parseInt(msg.getIsLoadAdmobInterstital()) == 1;

        AdsConfig.isLoadFbInterstitial = Integer.parseInt(msg.getIsLoadAdmobInterstital()) == 1;
        AdsConfig.isLoadIronSourceInterstitial = Integer.parseInt(msg.getIsLoadAdmobInterstital()) == 1;

        boolean isAppOpen = Integer.parseInt(msg.getIsLoadAdmobInterstital()) == 1;
        boolean isAppOpenHigh = Integer.parseInt(msg.getIsLoadAdmobInterstital()) == 1;

        galleryApp.setPreferencesBoolean("is_load_admob_interstitial", AdsConfig.isLoadAdmobInterstitial);
        galleryApp.setPreferencesBoolean("is_load_admob_interstitial_high", AdsConfig.isLoadAdmobInterstitialHigh);

        galleryApp.setPreferencesBoolean("is_load_admob_banner_high", AdsConfig.isLoadAdmobBannerHigh);
        galleryApp.setPreferencesBoolean("is_load_admob_native_high", AdsConfig.isLoadAdmobNativeHigh);

        galleryApp.setPreferencesBoolean("is_load_fb_interstitial", AdsConfig.isLoadFbInterstitial);
        galleryApp.setPreferencesBoolean("is_load_ironSource_interstitial", AdsConfig.isLoadIronSourceInterstitial);

        galleryApp.setPreferencesBoolean("is_load_admob_app_open", isAppOpen);
        galleryApp.setPreferencesBoolean("is_load_admob_app_open_high", isAppOpenHigh);

        //TIME
        AdsConfig.intervalAdsDuration = Long.parseLong(msg.getDurationIntervalAds());
        AdsConfig.firstAdsDuration = Long.parseLong(msg.getDurationFirstAds());
        galleryApp.setPreferencesLong("interval_ads_duration", AdsConfig.intervalAdsDuration);
        galleryApp.setPreferencesLong("firstAds_duration", AdsConfig.firstAdsDuration);

        /////IntersPriority
        AdsConfig.interstitialPriority = Long.parseLong(msg.getInterstitialShowType());

        /////bannerPriority
        AdsConfig.bannerPriorityHome = Long.parseLong(msg.getBannerLoadS1());
        AdsConfig.bannerPriorityAlbum = Long.parseLong(msg.getBannerLoadS2());
        AdsConfig.bannerPriorityPdfCreation = Long.parseLong(msg.getBannerLoadS3());
        AdsConfig.bannerPriorityLanguage = Long.parseLong(msg.getBannerLoadS4());
        AdsConfig.bannerPriorityWhatStory = Long.parseLong(msg.getBannerLoadS4());

        AdsConfig.nativePriorityExitDialog = Long.parseLong(msg.getNativeLoadS1());
        // Both repeat modes are fixed at 1 whatever the server sent.
        AdsConfig.bannerRepeatMode = 1;
                AdsConfig.nativeRepeatMode = 1;

        galleryApp.setPreferencesLong("priority_interstitial_2", AdsConfig.interstitialPriority);

        galleryApp.setPreferencesLong("banner_priority_home", AdsConfig.bannerPriorityHome);
        galleryApp.setPreferencesLong("banner_priority_album", AdsConfig.bannerPriorityAlbum);
        galleryApp.setPreferencesLong("banner_priority_pdf_creation", AdsConfig.bannerPriorityPdfCreation);
        galleryApp.setPreferencesLong("banner_priority_language", AdsConfig.bannerPriorityLanguage);
        galleryApp.setPreferencesLong("banner_priority_what_story", AdsConfig.bannerPriorityWhatStory);
        galleryApp.setPreferencesLong("native_priority_exit_dialog", AdsConfig.nativePriorityExitDialog);

        galleryApp.setPreferencesLong("banner_repeat_mode", AdsConfig.bannerRepeatMode);
        galleryApp.setPreferencesLong("native_repeat_mode", AdsConfig.nativeRepeatMode);

        AdsConfig.ironSourceAppKey = "";
        galleryApp.setPreferencesString("IronSource_AppKey", "");

        // Also fixed at 1 and saved, not taken from the message.
        AdsConfig.nativeDialogBackDismiss = 1;
        galleryApp.setPreferencesLong("native_dialog_back_dismiss", AdsConfig.nativeDialogBackDismiss);

        AdsConfig.isShowInterstitialEditAct = Integer.parseInt(msg.getIsLoadAdmobInterstital()) == 1;
        galleryApp.setPreferencesBoolean("is_show_interstitial_editAct", AdsConfig.isShowInterstitialEditAct);

    }

    /**
     * Fills AdsConfig with built-in values when server data is not used; apart from the app-open
     * entries, nothing here is written to preferences.
     */
    public void setStaticsAdsId() {

        //events
        logEvent("Ads_StaticId_Use");

        AdsConfig.adsVersion = 1;
        AdsConfig.admobAppId = "admob_app_id";
        AdsConfig.admobInterstitial = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        AdsConfig.admobInterstitialHigh = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        AdsConfig.admobBanner = "YOUR_BANNER_AD_UNIT_ID";
        AdsConfig.admobBannerHigh = "YOUR_BANNER_AD_UNIT_ID";
        AdsConfig.admobNative = "YOUR_NATIVE_AD_UNIT_ID";
        AdsConfig.admobNativeHigh = "YOUR_NATIVE_AD_UNIT_ID";

        AdsConfig.facebookInterstitial = "";
        AdsConfig.facebookNative = "";
        AdsConfig.facebookBanner = "";

        // Only AdMob interstitials load under these values; Facebook and IronSource stay off.
        AdsConfig.isLoadAdmobInterstitial = true;
        AdsConfig.isLoadAdmobInterstitialHigh = true;

        AdsConfig.isLoadAdmobBannerHigh = true;
        AdsConfig.isLoadAdmobNativeHigh = true;

        AdsConfig.isLoadFbInterstitial = false;
        AdsConfig.isLoadIronSourceInterstitial = false;

        galleryApp.setPreferencesString("admob_app_open_2",
                "YOUR_APP_OPEN_AD_UNIT_ID");
        galleryApp.setPreferencesString("admob_app_open_high",
                "YOUR_APP_OPEN_AD_UNIT_ID");

        galleryApp.setPreferencesBoolean("is_load_admob_app_open", true);
        galleryApp.setPreferencesBoolean("is_load_admob_app_open_high", true);

        //TIME
        AdsConfig.intervalAdsDuration = 40 * 1000;////interval time 40sec
        // The first ad waits 20 s and each later one 40 s.
        AdsConfig.firstAdsDuration = 20 * 1000;

        /////IntersPriority
        AdsConfig.interstitialPriority = 8;

        /////bannerPriority

        AdsConfig.bannerPriorityHome = 1;
        AdsConfig.bannerPriorityAlbum = 1;
        AdsConfig.bannerPriorityPdfCreation = 1;
        AdsConfig.bannerPriorityLanguage = 1;
        AdsConfig.bannerPriorityWhatStory = 1;
        AdsConfig.nativePriorityExitDialog = 1;
        AdsConfig.bannerRepeatMode = 1;
        AdsConfig.nativeRepeatMode = 1;

        AdsConfig.ironSourceAppKey = "";
        AdsConfig.nativeDialogBackDismiss = 1;

        AdsConfig.isShowInterstitialEditAct = true;
    }

    /**
     * Tries the store app's market scheme first and falls back to the web page when no activity
     * handles that scheme.
     */
    public void launchMarket(Activity activity) {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }

    /**
     * Logs the event name with no parameters; skipped if onCreate has not set analytics yet.
     */
    public void logEvent(String TAGS) {
        //firebase events
        if (firebaseAnalytics != null)
            firebaseAnalytics.logEvent(TAGS, null);
    }

    public void requestPermissions(Activity activity) {
        int permissionRequestCode;
        // Same request code as openAppInfo.
        permissionRequestCode = 2248;
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };

        ActivityCompat.requestPermissions(activity, permissions, permissionRequestCode);
    }

    /**
     * The dialog is not cancelable, so only its two buttons close it; each logs its own analytics
     * event.
     */
    private void showUpdateDialog() {
        dialog_update = new Dialog(this, R.style.Theme_AppCompat_Dialog_Alert);
        dialog_update.setContentView(R.layout.view_layout_update_dialog);

        try {
            // getWindow can return null; requireNonNull then throws and the catch keeps the dialog
            // working without the transparent background.
            Objects.requireNonNull(dialog_update.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog_update.setCancelable(false);
        TextView mBtnCancel = dialog_update.findViewById(R.id.dialog_btn_no_thanks);
        TextView mBtnOk = dialog_update.findViewById(R.id.dialog_btn_update);

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog_update != null) {
                    dialog_update.dismiss();
                }
                logEvent("AppUpdate_cancel");
            }
        });
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog_update != null) {
                    dialog_update.dismiss();
                }
                launchMarket(BaseActivity.this);
                logEvent("AppUpdate_update");
            }
        });
        // Shown only if not already showing, so a repeated update check does not stack dialogs.
        if (dialog_update != null && !dialog_update.isShowing()) {
            dialog_update.show();
        }
        logEvent("AppUpdate_Show");
    }

    /**
     * The update query is asynchronous; only a success with UPDATE_AVAILABLE opens the dialog, and
     * with no failure listener a failed query shows nothing.
     */
    public void newUpdateVerCheck() {
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(result -> {
            // show the dialog when an update is available
            if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                showUpdateDialog();
            }
        });
    }

    public void setWhiteNavigationBar(Dialog dialog) {
        // Does nothing when the dialog has no window.
        Window window = dialog.getWindow();
        if (window != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            GradientDrawable dimDrawable = new GradientDrawable();

            GradientDrawable navigationBarDrawable = new GradientDrawable();
            navigationBarDrawable.setShape(GradientDrawable.RECTANGLE);
            navigationBarDrawable.setColor(Color.WHITE);

            Drawable[] layers = new Drawable[2];
            layers[0] = dimDrawable;
            layers[1] = navigationBarDrawable;

            LayerDrawable windowBackground = new LayerDrawable(layers);
            // The white layer is pushed down by the display height from getMetrics, so it paints
            // only the window area below that height, while the empty first layer leaves the rest
            // transparent.
            windowBackground.setLayerInsetTop(1, metrics.heightPixels);

            window.setBackgroundDrawable(windowBackground);
        }
    }

    /**
     * Computes a SHA digest of each signing certificate and Base64-encodes it; exceptions are
     * printed and not rethrown.
     */
    public void getHashKey() {

        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Stand-in for the IronSource mediation SDK, which is not served here.
 * There is no ad server, so every load reports a failure to the listener the code gave,
 * and nothing shows.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public final class IronSource {
    private static InterstitialListener interstitialListener;

    private IronSource() {
    }

    public enum AD_UNIT {
        BANNER,
        INTERSTITIAL
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    /**
     * Posts a no-fill failure. The layout's listener is read when the post runs, so one set
     * after loadBanner still hears it. Nothing is delivered once the banner is destroyed.
     */
    public static void loadBanner(IronSourceBannerLayout banner) {
        new Handler(Looper.getMainLooper()).post(() -> {
            BannerListener listener = banner.bannerListener;
            if (!banner.destroyed && listener != null) {
                listener.onBannerAdLoadFailed(noFill());
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroyed = true;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /** Posts a no-fill failure to the interstitial listener set when the post runs, if any. */
    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialListener listener = interstitialListener;
            if (listener != null) {
                listener.onInterstitialAdLoadFailed(noFill());
            }
        });
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial() {
    }

    private static IronSourceError noFill() {
        return new IronSourceError(509, "No fill");
    }
}

/*
 * Parses one JSON object into 22 text fields in its constructor and exposes each one through a
 * getter. Nothing is converted here, so ids, numbers, flags and durations all stay as the server's
 * text, and turning them into numbers or booleans falls to whoever reads them.
 */
package com.Mivetec.Gallery.apiManage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad-settings message of the settings server: every value comes as a string, as
 * BaseActivity.setServerAdsData reads it. A missing key fails the parse.
 */
public class Msg {
    /**
     * All fields are final and assigned only in the constructor, so a Msg never changes after it
     * is built.
     */
    private final String adsVersion;
    private final String admobAppId;
    private final String admobInterstitial;
    private final String admobInterstitialHigh;
    private final String admobBanner;
    private final String admobBannerHigh;
    private final String admobNative;
    private final String admobNativeHigh;
    private final String admobAppOpen;
    private final String admobAppOpenHigh;
    private final String facebookInterstitial;
    private final String facebookNative;
    private final String facebookBanner;
    /**
     * The field and its JSON key are spelled isLoadAdmobInterstital, and the server's key must
     * match that spelling exactly or the parse throws.
     */
    private final String isLoadAdmobInterstital;
    /**
     * Durations are kept as the received text; their unit is whatever the server sends, and
     * nothing here checks it.
     */
    private final String durationIntervalAds;
    private final String durationFirstAds;
    private final String interstitialShowType;
    /**
     * The four banner keys and the native key are each required, and none has a fallback here.
     */
    private final String bannerLoadS1;
    private final String bannerLoadS2;
    private final String bannerLoadS3;
    private final String bannerLoadS4;
    private final String nativeLoadS1;

    /**
     * Reads the keys in field order, and the first missing key throws JSONException out of the
     * constructor, so a caller never receives a partly filled Msg.
     */
    public Msg(JSONObject json) throws JSONException {
        adsVersion = json.getString("adsVersion");
        admobAppId = json.getString("admobAppId");
        admobInterstitial = json.getString("admobInterstitial");
        admobInterstitialHigh = json.getString("admobInterstitialHigh");
        admobBanner = json.getString("admobBanner");
        admobBannerHigh = json.getString("admobBannerHigh");
        admobNative = json.getString("admobNative");
        admobNativeHigh = json.getString("admobNativeHigh");
        // The app-open pair is required like every other key.
        admobAppOpen = json.getString("admobAppOpen");
        admobAppOpenHigh = json.getString("admobAppOpenHigh");
        facebookInterstitial = json.getString("facebookInterstitial");
        facebookNative = json.getString("facebookNative");
        facebookBanner = json.getString("facebookBanner");
        isLoadAdmobInterstital = json.getString("isLoadAdmobInterstital");
        durationIntervalAds = json.getString("durationIntervalAds");
        durationFirstAds = json.getString("durationFirstAds");
        interstitialShowType = json.getString("interstitialShowType");
        bannerLoadS1 = json.getString("bannerLoadS1");
        bannerLoadS2 = json.getString("bannerLoadS2");
        bannerLoadS3 = json.getString("bannerLoadS3");
        bannerLoadS4 = json.getString("bannerLoadS4");
        nativeLoadS1 = json.getString("nativeLoadS1");
    }

    /**
     * Each getter returns the stored text unchanged, with no parsing and no default.
     */
    public String getAdsVersion() {
        return adsVersion;
    }

    public String getAdmobAppId() {
        return admobAppId;
    }

    public String getAdmobInterstitial() {
        return admobInterstitial;
    }

    public String getAdmobInterstitialHigh() {
        return admobInterstitialHigh;
    }

    public String getAdmobBanner() {
        return admobBanner;
    }

    public String getAdmobBannerHigh() {
        return admobBannerHigh;
    }

    public String getAdmobNative() {
        return admobNative;
    }

    public String getAdmobNativeHigh() {
        return admobNativeHigh;
    }

    public String getAdmobAppOpen() {
        return admobAppOpen;
    }

    public String getAdmobAppOpenHigh() {
        return admobAppOpenHigh;
    }

    public String getFacebookInterstitial() {
        return facebookInterstitial;
    }

    public String getFacebookNative() {
        return facebookNative;
    }

    public String getFacebookBanner() {
        return facebookBanner;
    }

    public String getIsLoadAdmobInterstital() {
        return isLoadAdmobInterstital;
    }

    public String getDurationIntervalAds() {
        return durationIntervalAds;
    }

    public String getDurationFirstAds() {
        return durationFirstAds;
    }

    public String getInterstitialShowType() {
        return interstitialShowType;
    }

    public String getBannerLoadS1() {
        return bannerLoadS1;
    }

    public String getBannerLoadS2() {
        return bannerLoadS2;
    }

    public String getBannerLoadS3() {
        return bannerLoadS3;
    }

    public String getBannerLoadS4() {
        return bannerLoadS4;
    }

    public String getNativeLoadS1() {
        return nativeLoadS1;
    }
}

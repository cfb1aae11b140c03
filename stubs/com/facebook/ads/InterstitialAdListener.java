/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here.
 * There is no ad server, so every load reports a failure to the listener the code gave,
 * and nothing shows.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}

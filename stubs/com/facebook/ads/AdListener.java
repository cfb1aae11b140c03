/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here.
 * There is no ad server, so every load reports a failure to the listener the code gave,
 * and nothing shows.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}

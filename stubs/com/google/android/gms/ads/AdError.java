/*
 * Stand-in for the Google Mobile Ads SDK (AdMob / Ad Manager), which is not served here.
 * There is no ad server, so every load reports a failure to the listener the code gave,
 * and nothing shows.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads), used because
// play-services-ads at the API this app calls is not served here.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}

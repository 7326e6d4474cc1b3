// Stand-in for com.google.android.gms.ads.FullScreenContentCallback (Google Mobile Ads), used
// because play-services-ads at the API this app calls is not served here.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdImpression() {
    }
}

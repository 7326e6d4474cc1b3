// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads), used because
// play-services-ads at the API this app calls is not served here.
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

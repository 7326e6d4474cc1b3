// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads), used because
// play-services-ads at the API this app calls is not served here. There is no ad service to start.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}

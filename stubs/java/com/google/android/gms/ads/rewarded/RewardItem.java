// Stand-in for com.google.android.gms.ads.rewarded.RewardItem (Google Mobile Ads), used because
// play-services-ads at the API this app calls is not served here.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}

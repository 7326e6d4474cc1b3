// Stand-in for com.google.android.gms.ads.OnUserEarnedRewardListener (Google Mobile Ads), used
// because play-services-ads at the API this app calls is not served here.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}

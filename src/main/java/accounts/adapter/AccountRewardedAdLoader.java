/*
 * Receives the outcome of a rewarded ad load and records it in the shared AppOpenManager. A loaded
 * ad is stored and given an AccountRewardedAdCallback, and a failed load clears the stored ad.
 */
package accounts.adapter;

import android.util.Log;

import com.cyranex.codelibrary.AppOpenManager;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class AccountRewardedAdLoader extends RewardedAdLoadCallback {
    public final AppOpenManager appOpenManager;

    public AccountRewardedAdLoader(AppOpenManager appOpenManager) {
        super();
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.d("loadCopyRewardedAd", adError.getMessage());
        appOpenManager.rewardedAd = null;
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        appOpenManager.rewardedAd = rewardedAd;
        Log.d("loadAccountRewardedAd", "onAdLoaded!!!");
        // Reads the field back instead of the parameter, so the callback is attached only to what
        // the manager now holds.
        RewardedAd ad = appOpenManager.rewardedAd;
        if (ad != null) {
            // The callback gets this loader so it can reach the same manager later.
            ad.setFullScreenContentCallback(new AccountRewardedAdCallback(this));
        }
    }
}

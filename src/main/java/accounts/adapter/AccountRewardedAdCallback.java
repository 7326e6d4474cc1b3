/*
 * Reacts to the full-screen events of a rewarded ad and reaches the shared AppOpenManager through
 * the loader that created it. Failing to show and starting to show both clear the manager's stored
 * rewarded ad. A shown ad also starts the next load at once.
 */
package accounts.adapter;

import android.util.Log;

import com.cyranex.codelibrary.AppOpenManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AccountRewardedAdCallback extends FullScreenContentCallback {
    public final AccountRewardedAdLoader owner;

    public AccountRewardedAdCallback(AccountRewardedAdLoader owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("loadAccountRewardedAd", "onAdDismissedFullScreenContent");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("loadAccountRewardedAd", "onAdFailedToShowFullScreenContent: " + adError);
        // Only the reference is dropped here; no new load is started after a show failure.
        owner.appOpenManager.rewardedAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("loadAccountRewardedAd", "onAdShowedFullScreenContent");
        AppOpenManager appOpenManager = owner.appOpenManager;
        // Cleared before reloading so the ad already on screen is not handed out again while the
        // next load is pending.
        appOpenManager.rewardedAd = null;
        AppOpenManager.loadAccountRewardedAd(appOpenManager);
    }

    @Override
    public void onAdImpression() {
        Log.d(owner.appOpenManager.tag, "Ad recorded an impression.");
    }
}

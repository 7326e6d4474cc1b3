/*
 * Dialog button handler that shows the rewarded ad held by the application's AppOpenManager and,
 * once the reward is earned, has the account fragment add an account. The checks run in turn: the
 * fragment needs an activity, the manager must exist, and the manager needs a current activity and
 * a loaded ad. If any check fails, nothing is shown, and the logs mark how far it got.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import com.cyranex.codelibrary.AppOpenManager;
import com.cyranex.codelibrary.MainApplication;
import com.cyranex.codelibrary.fragment.AccountFragment;
import com.google.android.gms.ads.rewarded.RewardedAd;

import accounts.adapter.RewardEarnedListener;

import java.util.Objects;

public final class RewardedAdClickListener implements DialogInterface.OnClickListener {
    public final AccountFragment fragment;

    public RewardedAdClickListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Throws NullPointerException if the listener was built without a fragment.
        Objects.requireNonNull(this.fragment);
        Log.d("showRewardedAd", "showRewardedAd!!!");
        if (this.fragment.mActivity != null) {
            Log.d("showRewardedAd", "mActivity!!!");
            final AppOpenManager appOpenManager = MainApplication.appOpenManager;
            Log.d("showRewardedAd", String.valueOf(appOpenManager == null));
            AppOpenManager adManager = MainApplication.appOpenManager;
            if (adManager != null) {
                final AccountFragment accountFragment = this.fragment;
                // Built before the activity and ad checks, so it exists even when no ad is shown.
                AccountRewardCallback accountRewardCallback = new AccountRewardCallback(accountFragment);
                Log.d("showRewardedAd", "showAccountRewardedAd!!!");
                // Logs true when the manager has no current activity.
                Log.d("showRewardedAd", new StringBuilder("currentActivity ").append(adManager.currentActivity == null).append("!!!").toString());
                Activity activity = adManager.currentActivity;
                if (activity != null) {
                    Log.d("showRewardedAd", "currentActivity!!!");
                    RewardedAd rewardedAd = adManager.rewardedAd;
                    if (rewardedAd != null) {
                        adManager.denyAppOpenAd();
                        // The ad is shown over the manager's current activity rather than the
                        // fragment's, and only after the app-open ad has been denied.
                        rewardedAd.show(activity, new RewardEarnedListener(activity, adManager, accountRewardCallback));
                    }
                }
            }
        }
    }
}

/*
 * Logs the event and runs a supplied callback when the user earns a rewarded ad's reward.
 */
package accounts.adapter;

import android.app.Activity;
import android.util.Log;

import com.cyranex.codelibrary.AppOpenManager;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RewardEarnedListener implements OnUserEarnedRewardListener {
    public final Function0<Unit> callback;

    public RewardEarnedListener(Activity activity, AppOpenManager appOpenManager, Function0<Unit> callback) {
        this.callback = callback;
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        Log.d("showRewardedAd", "User earned the reward.");
        // The reward's type and amount are never read, so every earned reward triggers the same
        // callback.
        callback.invoke();
    }
}

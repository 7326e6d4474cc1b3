/*
 * Reward listener that, when the user earns the reward, logs it, hides the host fragment's
 * progress indicator and runs the success callback.
 */
package app.dialog;

import android.app.Activity;
import android.util.Log;

import com.cyranex.codelibrary.fragment.MainFragment;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RewardEarnedListener implements OnUserEarnedRewardListener {
    public final MainFragment fragment;
    public final Function0<Unit> successCallback;
    public final Function0<Unit> dismissCallback;

    /**
     * The fragment supplies the log tag and the progress indicator. The success callback carries
     * the reward work, such as storing and logging it.
     */
    public RewardEarnedListener(Activity activity, MainFragment hostFragment, Function0<Unit> onRewardEarned, Function0<Unit> onDismissed) {
        this.fragment = hostFragment;
        this.successCallback = onRewardEarned;
        this.dismissCallback = onDismissed;
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        Log.d(this.fragment.TAG, "User earned the reward.");
        // The progress indicator is hidden before the success callback runs.
        this.fragment.dismissProgress();
        this.successCallback.invoke();
    }
}

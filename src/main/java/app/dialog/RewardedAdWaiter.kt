/*
 * Polls the fragment for a loaded rewarded ad, then either shows it or requests a new load and
 * calls onFinished.
 */
package app.dialog

import android.app.Activity
import android.util.Log
import com.cyranex.codelibrary.MainApplication
import com.cyranex.codelibrary.fragment.MainFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

class RewardedAdWaiter(
    private val fragment: MainFragment,
    private val counter: Ref.IntRef,
    private val activity: Activity,
    private val mainFragment: MainFragment,
    private val onRewarded: () -> Unit,
    private val onFinished: () -> Unit
) {
    suspend fun await() {
        // Wait up to about five seconds for the rewarded ad to load
        while (fragment.rewardedAd == null) {
            delay(100)
            // The counter is shared through a Ref, so waiting is capped at 50 steps of 100 ms,
            // about five seconds, counted together with earlier waits on the same counter.
            counter.element++

            if (counter.element >= 50) break
        }

        fragment.rewardedAd?.also { ad ->
            MainApplication.appOpenManager?.denyAppOpenAd()

            // On reward the progress is dismissed and onRewarded runs; onFinished is not called on
            // this path.
            ad.show(activity) {
                Log.d(fragment.TAG, "User earned the reward.")
                fragment.dismissProgress()
                onRewarded()
            }
        } ?: run {
            // With no ad after the wait, a new load is requested before the caller is told the
            // wait is over.
            fragment.loadCopyRewardedAd()
            fragment.dismissProgress()
            onFinished()
        }
    }
}

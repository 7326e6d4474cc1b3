package app.dialog

import android.util.Log
import com.cyranex.codelibrary.fragment.MainFragment
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CopyAdCallback(
    private val owner: MainFragment.CopyRewardedAdLoadCallback
) : FullScreenContentCallback() {

    /** Called when fullscreen content failed to show. */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        Log.d("loadCopyRewardedAd", "onAdFailedToShowFullScreenContent: $adError")
        // Clearing the ad means a later attempt waits for the newly loaded one instead of retrying
        // this one; the progress shown by the confirm handler closes.
        owner.fragment.rewardedAd = null
        owner.fragment.dismissProgress()
        owner.fragment.loadCopyRewardedAd()
    }

    /** Called when fullscreen content is dismissed. */
    override fun onAdDismissedFullScreenContent() {
        // The ad reference is left as it is here.
        Log.d("loadCopyRewardedAd", "onAdDismissedFullScreenContent")
        // The pending copy or event link runs only when hasValidCopyReward() holds. Any other
        // selectedTag does nothing.
        owner.fragment.let {
            if (it.hasValidCopyReward()) {
                when (it.selectedTag) {
                    "copy" -> {
                        it.selectedView?.let { view ->
                            if (it.selectedCode.isNotEmpty()) {
                                it.copyCode(view, it.selectedCode, "")
                            }
                        }
                    }
                    "eventLink" -> {
                        Log.d("showCopyAdConfirm", "eventLink")
                        Log.d("showCopyAdConfirm", "currentCopyCode ${it.selectedCode}")
                        Log.d("showCopyAdConfirm", "currentEventLinkCode ${it.selectedEventCode}")
                        // Opens the link on the main thread after 200 ms. The launch is not bound
                        // to the fragment's lifecycle.
                        GlobalScope.launch(Dispatchers.Main) {
                            delay(200)
                            it.openEventLink(it.selectedCode, it.selectedEventCode)
                        }
                    }
                }
            }
        }
    }

    /** Called when fullscreen content is shown. */
    override fun onAdShowedFullScreenContent() {
        // Clear the shown ad and load the next one.
        Log.d("loadCopyRewardedAd", "onAdShowedFullScreenContent")
        // A shown rewarded ad cannot be shown again, so it is dropped and the next one is loaded.
        owner.fragment.rewardedAd = null
        owner.fragment.loadCopyRewardedAd()
    }

    /** Called when an impression is recorded for an ad. */
    override fun onAdImpression() {
        Log.d(owner.fragment.TAG, "Ad recorded an impression.")
    }
}

package accounts.adapter;

import android.util.Log;

import com.cyranex.codelibrary.AppOpenManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Same state reset as AppOpenFullScreenCallback, with no follow-up action after the ad.
 */
public final class AppOpenDismissCallback extends FullScreenContentCallback {
    public final AppOpenManager appOpenManager;

    public AppOpenDismissCallback(AppOpenManager appOpenManager) {
        super();
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        // Set the reference to null so isAdAvailable() returns false.
        Log.d("AppOpenManager", "onAdDismissedFullScreenContent");

        appOpenManager.appOpenAd = null;
        appOpenManager.isShowingAd = false;

        // Reloads only after dismissal. A failure to show just clears the state.
        appOpenManager.loadAppOpenAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        // Set the reference to null so isAdAvailable() returns false.
        appOpenManager.appOpenAd = null;
        appOpenManager.isShowingAd = false;
        Log.d("AppOpenManager", "onAdFailedToShowFullScreenContent " + adError);
    }
}

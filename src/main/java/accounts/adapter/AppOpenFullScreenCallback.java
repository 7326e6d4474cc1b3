package accounts.adapter;

import android.util.Log;

import com.cyranex.codelibrary.AppOpenManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Splash ad events. It resets the ad state and resumes navigation on either outcome.
 */
public final class AppOpenFullScreenCallback extends FullScreenContentCallback {
    public final AppOpenManager appOpenManager;
    public final Function0<Unit> callback;

    public AppOpenFullScreenCallback(AppOpenManager appOpenManager, Function0<Unit> callback) {
        super();
        this.appOpenManager = appOpenManager;
        this.callback = callback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        // Set the reference to null so isAdAvailable() returns false.
        Log.d("AppOpenManager", "onAdDismissedFullScreenContent");

        appOpenManager.appOpenAd = null;
        appOpenManager.isShowingAd = false;

        // A new ad is requested after dismissal, but not after a failure to show.
        appOpenManager.loadAppOpenAd();
        // The callback runs on both paths, so a dismissed or failed splash ad does not leave the
        // splash screen waiting.
        callback.invoke();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        // Set the reference to null so isAdAvailable() returns false.
        appOpenManager.appOpenAd = null;
        appOpenManager.isShowingAd = false;
        Log.d("AppOpenManager", "onAdFailedToShowFullScreenContent " + adError);
        callback.invoke();
    }
}

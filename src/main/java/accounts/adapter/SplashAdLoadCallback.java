package accounts.adapter;

import android.app.Activity;
import android.util.Log;

import com.cyranex.codelibrary.AppOpenManager;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Splash ad load result. It shows the ad at once if possible, and otherwise continues navigation
 * through the callback.
 */
public final class SplashAdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenManager appOpenManager;
    public final Activity activity;
    public final Function0<Unit> callback;

    public SplashAdLoadCallback(AppOpenManager appOpenManager, Activity activity, Function0<Unit> callback) {
        super();
        this.appOpenManager = appOpenManager;
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Called when an app open ad has loaded.
     *
     * @param ad the loaded app open ad.
     */
    @Override
    public void onAdLoaded(AppOpenAd ad) {
        Log.d("AppOpenManager", "onAdLoaded!");

        appOpenManager.loadTime = System.currentTimeMillis();

        // Called when an app open ad has loaded.
        appOpenManager.appOpenAd = ad;
        appOpenManager.isLoadingAd = false;

        // Show the ad if it is available, otherwise continue with the callback
        Log.d("AppOpenManager", "isShowingAd: " + appOpenManager.isShowingAd + ", appOpenAd: " + appOpenManager.appOpenAd);
        // If another ad is already on screen, the new one stays stored and navigation continues
        // immediately.
        if (appOpenManager.isShowingAd) {
            Log.d(appOpenManager.tag, "The app open ad is already showing.");
        } else {
            Log.d(appOpenManager.tag, "!isAdAvailable(): " + !appOpenManager.isAdAvailable());
            if (appOpenManager.isAdAvailable()) {
                AppOpenAd appOpenAd = appOpenManager.appOpenAd;
                if (appOpenAd != null) {
                    // Passing the callback makes navigation resume when the ad is dismissed or
                    // fails to show.
                    appOpenAd.setFullScreenContentCallback(new AppOpenFullScreenCallback(appOpenManager, callback));
                }
                Log.d("AppOpenManager", "appOpenAd show!!!");
                // The flags are set before show(), so a load finishing meanwhile sees an ad
                // already showing.
                appOpenManager.isShowingAd = true;
                appOpenManager.isAllowedToShowAd = false;
                AppOpenAd shownAd = appOpenManager.appOpenAd;
                if (shownAd != null) {
                    shownAd.show(activity);
                }
                // Return without invoking the callback here. AppOpenFullScreenCallback invokes it
                // later.
                return;
            }
            Log.d(appOpenManager.tag, "The app open ad is not ready.");
            // Another load is requested and navigation continues without an ad.
            appOpenManager.loadAppOpenAd();
        }
        callback.invoke();
    }

    /**
     * Called when an app open ad has failed to load.
     *
     * @param loadAdError the error.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.d("AppOpenManager", "onAdFailedToLoad: " + loadAdError);
        // Called when an app open ad has failed to load.
        appOpenManager.isLoadingAd = false;

        // On a load failure navigation continues only for a SplashActivity. The stored callback is
        // not used here.
        SplashActivity splashActivity = activity instanceof SplashActivity ? (SplashActivity) activity : null;
        if (splashActivity != null) {
            splashActivity.startTargetActivity();
        }
    }
}

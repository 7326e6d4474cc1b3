/*
 * Collects each loaded native ad into the host fragment's list. Once the fragment's loader reports
 * that no loads are running, it has the fragment insert the collected ads.
 */
package app.dialog;

import com.cyranex.codelibrary.fragment.MainFragment;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;
import java.util.Objects;

public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final MainFragment fragment;

    public NativeAdLoadedListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd loadedAd) {
        List<NativeAd> list = this.fragment.nativeAds;
        list.add(loadedAd);
        AdLoader nativeAdLoader = this.fragment.adLoader;
        Objects.requireNonNull(nativeAdLoader);
        boolean isLoading = nativeAdLoader.isLoading();
        // AdFailedListener makes the same check, so insertion runs when a batch ends, whether its
        // last request succeeded or failed.
        if (!isLoading) {
            this.fragment.insertNativeAds();
        }
    }
}

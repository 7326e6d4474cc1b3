/*
 * After a native ad fails to load, has the host fragment insert the native ads it has collected,
 * but only once its loader reports that no loads are still running.
 */
package app.dialog;

import com.cyranex.codelibrary.fragment.MainFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;

import java.util.Objects;

public final class AdFailedListener extends AdListener {
    public final MainFragment fragment;

    public AdFailedListener(MainFragment hostFragment) {
        this.fragment = hostFragment;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        AdLoader nativeAdLoader = this.fragment.adLoader;
        // Throws NullPointerException if the fragment's loader has not been assigned yet.
        Objects.requireNonNull(nativeAdLoader);
        boolean isLoading = nativeAdLoader.isLoading();
        if (!isLoading) {
            this.fragment.insertNativeAds();
        }
    }
}

package app.dialog;

import android.os.RemoteException;

import com.cyranex.codelibrary.fragment.MainFragment;

import f.e.b.b.a.z.b.h1;

import java.util.List;
import java.util.Objects;

/**
 * Collects each loaded native ad and refreshes the gift codes only after the loader has stopped
 * loading.
 */
public final class NativeAdLoadedListener implements f.e.b.b.a.c0.b.c {
    public final MainFragment fragment;

    public NativeAdLoadedListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(f.e.b.b.a.c0.b bVar) {
        List<f.e.b.b.a.c0.b> list = this.fragment.nativeAds;
        list.add(bVar);
        f.e.b.b.a.e eVar = this.fragment.adLoader;
        Objects.requireNonNull(eVar);
        boolean isLoading;
        try {
            if (false) {
                throw (RemoteException) null;
            }
            // A RemoteException is logged and counted as not loading, so the refresh still runs.
            isLoading = eVar.c.h();
        } catch (RemoteException e2) {
            h1.k("Failed to check if ad is loading.", e2);
            isLoading = false;
        }
        if (!isLoading) {
            MainFragment.refreshGiftCodes(this.fragment);
        }
    }
}

package app.dialog;

import android.os.RemoteException;

import com.cyranex.codelibrary.fragment.MainFragment;

import f.e.b.b.a.z.b.h1;

import java.util.Objects;

/**
 * On a failed ad load, runs the same refresh as a successful one, once the loader reports nothing
 * left to load.
 */
public final class AdFailedListener extends f.e.b.b.a.c {
    public final MainFragment fragment;

    public AdFailedListener(MainFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void c(f.e.b.b.a.m_2 adError) {
        f.e.b.b.a.e eVar = this.fragment.adLoader;
        Objects.requireNonNull(eVar);
        boolean isLoading;
        try {
            if (false) {
                throw (RemoteException) null;
            }
            // A RemoteException counts as not loading, so the refresh still happens.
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

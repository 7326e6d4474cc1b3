package app.dialog;

import android.app.Activity;
import android.util.Log;

import com.cyranex.codelibrary.fragment.MainFragment;

/**
 * Receives the earned-reward event for the copy flow.
 */
public final class RewardEarnedListener implements f.e.b.b.a.p_2 {
    public final MainFragment fragment;
    public final m.l.b.a successCallback;
    public final m.l.b.a dismissCallback;

    public RewardEarnedListener(Activity activity, MainFragment fragment2, m.l.b.a aVar, m.l.b.a aVar2) {
        this.fragment = fragment2;
        this.successCallback = aVar;
        this.dismissCallback = aVar2;
    }

    /**
     * Progress is closed before the success callback runs, so the callback starts with no progress
     * showing.
     */
    @Override
    public final void a(f.e.b.b.a.e0.a aVar) {
        Log.d(this.fragment.logTag, "User earned the reward.");
        MainFragment.dismissProgress(this.fragment);
        this.successCallback.b();
    }
}

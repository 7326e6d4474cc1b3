/*
 * Kotlin no-argument function object that opens the splash screen's start activity when invoked.
 * The splash ad flow runs it as the step after the ad closes or fails to show.
 */
package accounts.adapter;

import com.cyranex.codelibrary.AppOpenManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SplashStartCallback extends Lambda<Unit> implements Function0<Unit> {
    public final SplashActivity activity;

    public SplashStartCallback(AppOpenManager appOpenManager, SplashActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        activity.startTargetActivity();
        return Unit.INSTANCE;
    }
}

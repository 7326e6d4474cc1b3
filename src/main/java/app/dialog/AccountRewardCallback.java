/*
 * Zero-argument Kotlin callback that, when invoked, has the held AccountFragment add an account
 * with an empty string and then returns Unit.
 */
package app.dialog;

import com.cyranex.codelibrary.fragment.AccountFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AccountRewardCallback extends Lambda<Unit> implements Function0<Unit> {
    public final AccountFragment fragment;

    public AccountRewardCallback(AccountFragment fragment) {
        // The argument 0 sets the lambda's arity, matching Function0.
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        fragment.addAccount("");
        return Unit.INSTANCE;
    }
}

package app.dialog;

import com.cyranex.codelibrary.fragment.AccountFragment;

/**
 * Runs when the account reward is earned and adds an account, passing an empty string.
 */
public final class AccountRewardCallback extends m.l.c.h implements m.l.b.a {
    public final AccountFragment fragment;

    public AccountRewardCallback(AccountFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object b() {
        fragment.addAccount("");
        return m.h.a;
    }
}

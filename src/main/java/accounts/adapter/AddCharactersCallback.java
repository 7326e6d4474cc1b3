package accounts.adapter;

import com.cyranex.codelibrary.domain.Account;
import com.cyranex.codelibrary.domain.CharactersResponse;

import n.a.k0;

/**
 * Handles a characters response for one row. It never checks the status, so the returned data is
 * always passed to the spinner coroutine.
 */
public final class AddCharactersCallback extends m.l.c.h implements m.l.b.l_2 {

    public final AccountAdapter adapter;
    public final AccountViewHolder2 fragment;
    public final int index;

    public AddCharactersCallback(AccountAdapter accountAdapter, AccountViewHolder2 accountViewHolder2, int index, Account account) {
        super(1);
        this.adapter = accountAdapter;
        this.fragment = accountViewHolder2;
        this.index = index;
    }

    @Override
    public Object j(Object value) {
        CharactersResponse charactersResponse = (CharactersResponse) value;
        m.l.c.g.e(charactersResponse, "res");
        k0 dispatchers = k0.a;
        f.e.b.c.a.d0(f.e.b.c.a.a(n.a.a2.l_2.c), null, null, new AddCharactersCoroutine(this, charactersResponse, null), 3, null);
        return m.h.a;
    }
}

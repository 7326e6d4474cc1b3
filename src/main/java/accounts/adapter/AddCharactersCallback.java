/*
 * Takes a characters response and moves it to the main thread. invoke launches an
 * AddCharactersCoroutine on a Main-dispatched scope, and that coroutine fills the row's spinner
 * through AccountAdapter.bindSpinner, using the adapter, row holder and index kept here.
 */
package accounts.adapter;

import com.cyranex.codelibrary.domain.Account;
import com.cyranex.codelibrary.domain.CharactersResponse;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class AddCharactersCallback extends Lambda<Unit> implements Function1<CharactersResponse, Unit> {

    public final AccountAdapter adapter;
    public final AccountItemViewHolder rowHolder;
    public final int index;

    public AddCharactersCallback(AccountAdapter accountAdapter, AccountItemViewHolder rowHolder, int index, Account account) {
        // The arity 1 matches Function1: one response goes in and Unit comes out.
        super(1);
        this.adapter = accountAdapter;
        this.rowHolder = rowHolder;
        this.index = index;
    }

    @Override
    public Unit invoke(CharactersResponse value) {
        CharactersResponse charactersResponse = value;
        // A null response throws here, before any coroutine starts, so bindSpinner never receives
        // null from this path.
        Intrinsics.checkNotNullParameter(charactersResponse, "res");
        // launch returns at once, so invoke returns Unit before the spinner is bound. A new
        // CoroutineScope is built on every call.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AddCharactersCoroutine(this, charactersResponse, null));
        return Unit.INSTANCE;
    }
}

/*
 * Runs the main-thread job that AddCharactersCallback starts. It reads the adapter, row holder and
 * index from its owner callback and passes them, with the response's data, to
 * AccountAdapter.bindSpinner. The body has no suspension points, so invokeSuspend finishes in a
 * single pass. create and invoke each copy the owner and response into a new instance bound to the
 * given completion, and that copy's body is the one that runs.
 */
package accounts.adapter;

import com.cyranex.codelibrary.domain.CharactersResponse;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.cyranex.codelibrary.AccountAdapter$onBindViewHolder$4$2$1", f = "AccountAdapter.kt", l = {}, m = "invokeSuspend")
public final class AddCharactersCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final AddCharactersCallback owner;
    public final CharactersResponse response;

    public AddCharactersCoroutine(AddCharactersCallback addCharactersCallback, CharactersResponse charactersResponse, Continuation completion) {
        // The arity 2 matches Function2: a CoroutineScope receiver plus the continuation.
        super(2, completion);
        this.owner = addCharactersCallback;
        this.response = charactersResponse;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        return (Continuation<Unit>) (Continuation) new AddCharactersCoroutine(this.owner, this.response, completion);
    }

    @Override
    public final Object invoke(CoroutineScope receiver, Continuation<? super Unit> continuation) {
        Continuation completion = continuation;
        Intrinsics.checkNotNullParameter(completion, "completion");
        AddCharactersCoroutine coroutine = new AddCharactersCoroutine(this.owner, this.response, completion);
        Unit unit = Unit.INSTANCE;
        // invoke runs the copy's body directly and returns its own Unit, not the value that
        // invokeSuspend returns.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure passed in as the result is rethrown here, so bindSpinner runs only on a
        // successful start.
        ResultKt.throwOnFailure(result);
        AddCharactersCallback addCharactersCallback = this.owner;
        AccountAdapter.bindSpinner(addCharactersCallback.adapter, addCharactersCallback.rowHolder, addCharactersCallback.index, this.response.getData());
        return Unit.INSTANCE;
    }
}

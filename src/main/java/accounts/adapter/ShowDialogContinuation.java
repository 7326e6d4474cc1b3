/*
 * Coroutine body that shows an alert dialog over the adapter's activity, with the given title and
 * message and one confirm button whose click runs onConfirm. It follows the shape of a Kotlin
 * suspend lambda: invoke builds a fresh instance through create and then runs invokeSuspend at
 * once. That body never suspends and returns Unit. It builds Android views, so it has to run on
 * the main thread.
 */
package accounts.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.cyranex.codelibrary.AccountAdapter$showDialog$2", f = "AccountAdapter.kt", l = {}, m = "invokeSuspend")
public final class ShowDialogContinuation extends SuspendLambda
        implements Function2<Object, Continuation<? super Unit>, Object> {
    public final AccountAdapter adapter;
    public final String title;
    public final String message;
    public final Function0<Unit> onConfirm;

    public ShowDialogContinuation(AccountAdapter adapter, String title, String message, Function0<Unit> onConfirm,
            Continuation<Object> completion) {
        // Arity 2 matches Function2, which takes a scope value and a completion continuation.
        super(2, completion);
        this.adapter = adapter;
        this.title = title;
        this.message = message;
        this.onConfirm = onConfirm;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        new AlertDialog.Builder(adapter.activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        onConfirm.invoke();
                    }
                })
                .create()
                .show();
        // Returning Unit rather than a suspension marker means the work is finished when this call
        // returns.
        return Unit.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Each call gets a new instance that carries the same captured title, message and action
        // with the new completion.
        return (Continuation<Unit>) (Continuation) new ShowDialogContinuation(adapter, title, message, onConfirm, (Continuation<Object>) completion);
    }

    @Override
    public final Object invoke(Object scope, Continuation<? super Unit> completion) {
        // The scope argument reaches create but is not stored anywhere.
        ShowDialogContinuation continuation = (ShowDialogContinuation) (Continuation) create(scope, completion);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }
}

/*
 * Runs the main-thread step after a successful characters lookup from CouponInputClickListener. It
 * binds the response's data into the row's spinner via AccountAdapter.bindSpinner, then shows a
 * dialog titled with the load_character string. The dialog's message starts with that same string,
 * followed by fixed Korean text. The spinner is filled before the dialog appears, and the body
 * never suspends.
 */
package accounts.adapter;

import com.cyranex.codelibrary.domain.CharactersResponse;
import com.cyranex.spearknight.R;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.cyranex.codelibrary.AccountAdapter$onBindViewHolder$4$1$1$1", f = "AccountAdapter.kt", l = {}, m = "invokeSuspend")
public final class LoadCharacterCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final CouponInputClickListener owner;
    public final CharactersResponse response;

    public LoadCharacterCoroutine(CouponInputClickListener couponInputClickListener, CharactersResponse charactersResponse, Continuation completion) {
        // The arity 2 matches Function2, whose first argument is the CoroutineScope receiver.
        super(2, completion);
        this.owner = couponInputClickListener;
        this.response = charactersResponse;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        // create and invoke both build a fresh instance that carries the same owner and response.
        // Only the completion changes.
        return (Continuation<Unit>) (Continuation) new LoadCharacterCoroutine(this.owner, this.response, completion);
    }

    @Override
    public final Object invoke(CoroutineScope receiver, Continuation<? super Unit> continuation) {
        Continuation completion = continuation;
        Intrinsics.checkNotNullParameter(completion, "completion");
        LoadCharacterCoroutine coroutine = new LoadCharacterCoroutine(this.owner, this.response, completion);
        Unit unit = Unit.INSTANCE;
        // The fresh copy's body runs synchronously. The Unit returned here is this method's own,
        // not the value from invokeSuspend.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure passed in as the result is rethrown here, so neither the spinner update nor
        // the dialog happens in that case.
        ResultKt.throwOnFailure(result);
        CouponInputClickListener listener = this.owner;
        AccountAdapter.bindSpinner(listener.adapter, listener.rowHolder, listener.index, this.response.getData());
        AccountAdapter accountAdapter = this.owner.adapter;
        String string = accountAdapter.activity.getString(R.string.load_character);
        Intrinsics.checkNotNullExpressionValue(string, "mActivity.getString(R.string.load_character)");
        // The title and the start of the message come from the same resource, which is fetched
        // twice through getString.
        AccountAdapter.showMessageDialog(accountAdapter, string, this.owner.adapter.activity.getString(R.string.load_character) + "가 완료 되었습니다. 보상 받을 캐릭터를 선택해 주세요.");
        return Unit.INSTANCE;
    }
}

/*
 * Handles a click for one adapter row. If the row's ID field holds text, it asks
 * AccountAdapter.getCharacters for that ID with a LoadCharacterCallback. Otherwise it shows a
 * dialog titled with the load_character string and a fixed prompt. The callback shows the
 * response's status text in a dialog on failure, and on success it launches a
 * LoadCharacterCoroutine on the main dispatcher, which reads this listener's adapter, row holder
 * and index.
 */
package accounts.adapter;

import android.view.View;

import com.cyranex.codelibrary.domain.Account;
import com.cyranex.codelibrary.domain.CharactersResponse;
import com.cyranex.spearknight.R;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class CouponInputClickListener implements View.OnClickListener {

    public final AccountAdapter adapter;
    public final AccountItemViewHolder rowHolder;
    public final int index;

    /**
     * This is an inner class, so it reaches the enclosing listener's adapter and can pass that
     * listener itself to the coroutine.
     */
    public final class LoadCharacterCallback extends Lambda<Unit> implements Function1<CharactersResponse, Unit> {
        public LoadCharacterCallback() {
            super(1);
        }

        @Override
        public Unit invoke(CharactersResponse value) {
            CharactersResponse charactersResponse = value;
            Intrinsics.checkNotNullParameter(charactersResponse, "res");
            // Any negative status counts as failure; zero and positive both go on to binding. For
            // example, status -1 shows getStatusText(), while status 0 launches the coroutine.
            if (charactersResponse.getStatus() < 0) {
                AccountAdapter accountAdapter = CouponInputClickListener.this.adapter;
                String string = accountAdapter.activity.getString(R.string.load_character);
                Intrinsics.checkNotNullExpressionValue(string, "mActivity.getString(R.string.load_character)");
                AccountAdapter.showMessageDialog(accountAdapter, string, charactersResponse.getStatusText());
            } else {
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadCharacterCoroutine(CouponInputClickListener.this, charactersResponse, null));
            }
            return Unit.INSTANCE;
        }
    }

    public CouponInputClickListener(AccountAdapter accountAdapter, AccountItemViewHolder rowHolder, int index, Account account) {
        this.adapter = accountAdapter;
        this.rowHolder = rowHolder;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // The text is read twice, once to test it and once to send it. A blank entry such as a
        // single space has length 1 and is still sent.
        if (this.rowHolder.editIdField.getText().toString().length() > 0) {
            this.adapter.getCharacters(this.rowHolder.editIdField.getText().toString(), new LoadCharacterCallback());
            return;
        }
        AccountAdapter accountAdapter = this.adapter;
        String string = accountAdapter.activity.getString(R.string.load_character);
        Intrinsics.checkNotNullExpressionValue(string, "mActivity.getString(R.string.load_character)");
        // An empty field never reaches getCharacters; this dialog reuses the same load_character
        // title.
        AccountAdapter.showMessageDialog(accountAdapter, string, "회원번호를 입력해 주세요.");
    }
}

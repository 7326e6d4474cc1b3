/*
 * Handles a click on an account row by passing the clicked view and the text of one of that row's
 * fields to the adapter's fragment through copyAccountId. The kind fixed at construction picks the
 * field. The text is read when the click happens, so the fragment gets what the field shows at
 * that moment.
 */
package unnamed;

import android.view.View;

import com.cyranex.codelibrary.fragment.AccountFragment;

import accounts.adapter.AccountAdapter;
import accounts.adapter.AccountItemViewHolder;

import kotlin.jvm.internal.Intrinsics;

/** Passes the clicked view and a text field's content to the account fragment.
 *
 */
public final class AccountTextClickListener implements View.OnClickListener {

    /**
     * Selects the field to send: 0 sends subIdField, 1 sends editIdField.
     */
    public final int kind;
    public final Object rowHolder;
    public final Object ownerAdapter;

    /**
     * ownerAdapter must be an AccountAdapter and rowHolder an AccountItemViewHolder, or the click fails with
     * ClassCastException.
     */
    public AccountTextClickListener(int listenerKind, Object ownerAdapter, Object rowHolder) {
        kind = listenerKind;
        this.ownerAdapter = ownerAdapter;
        this.rowHolder = rowHolder;
    }

    @Override
    public final void onClick(View v) {

        switch (this.kind) {
            case 0:
                AccountFragment subIdFragment = ((AccountAdapter)this.ownerAdapter).fragment;
                // Throws if the clicked view is null, before the fragment is reached.
                Intrinsics.checkNotNullExpressionValue(v, "it");
                subIdFragment.copyAccountId(v, ((AccountItemViewHolder)this.rowHolder).subIdField.getText().toString());
                return;
            case 1:
                AccountFragment editIdFragment = ((AccountAdapter)this.ownerAdapter).fragment;
                Intrinsics.checkNotNullExpressionValue(v, "it");
                editIdFragment.copyAccountId(v, ((AccountItemViewHolder)this.rowHolder).editIdField.getText().toString());
                return;
            default:
                // Any kind other than 0 or 1 ends here, and throw null raises a
                // NullPointerException.
                throw null;
        }
    }
}

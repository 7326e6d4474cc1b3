package unnamed;

import android.view.View;

import com.cyranex.codelibrary.fragment.AccountFragment;

import accounts.adapter.AccountAdapter;
import accounts.adapter.AccountViewHolder2;

import kotlin.jvm.internal.Intrinsics;

/** Passes the clicked view and a text field's content to the account fragment.
 *
 */
public final class AccountTextClickListener implements View.OnClickListener {

    public final int kind;
    public final Object binding;
    public final Object holder;

    /**
     * holder must be an AccountAdapter and binding an AccountViewHolder2, or the click fails with
     * ClassCastException.
     */
    public AccountTextClickListener(int k, Object holder, Object binding) {
        kind = k;
        this.holder = holder;
        this.binding = binding;
    }

    @Override
    public final void onClick(View v) {

        switch (this.kind) {
            case 0:
                AccountFragment fragment0 = ((AccountAdapter)this.holder).fragment;
                Intrinsics.checkNotNullExpressionValue(v, "it");
                // The field text is read when the click happens, so edits made after construction
                // are included.
                fragment0.copyAccountId(v, ((AccountViewHolder2)this.binding).subIdField.getText().toString());
                return;
            case 1:
                AccountFragment fragment1 = ((AccountAdapter)this.holder).fragment;
                Intrinsics.checkNotNullExpressionValue(v, "it");
                // Kind 1 copies from editIdField instead of subIdField. Any other kind throws
                // NullPointerException.
                fragment1.copyAccountId(v, ((AccountViewHolder2)this.binding).editIdField.getText().toString());
                return;
            default:
                throw null;
        }
    }
}

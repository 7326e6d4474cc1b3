/*
 * Deletes one account from the fragment's live account list when a button is clicked, saves the
 * whole list as JSON in shared preferences, and then pushes the list back to observers. The
 * position is fixed when the listener is built.
 */
package accounts.adapter;

import android.content.SharedPreferences;
import android.view.View;

import com.cyranex.codelibrary.domain.Account;
import com.cyranex.codelibrary.fragment.AccountFragment;

import java.util.List;

public final class AccountDeleteListener implements View.OnClickListener {
    public final AccountAdapter adapter;
    public final int position;

    public AccountDeleteListener(AccountAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        AccountFragment fragment = adapter.fragment;
        List<Account> list = fragment.accounts.getValue();
        if (list != null) {
            // remove(int) shifts later items down, and a position at or past the list size throws
            // IndexOutOfBoundsException.
            list.remove(position);
        }
        SharedPreferences.Editor editor = fragment.editor;
        editor.putString("accountList", fragment.gson.toJson(list, fragment.accountListType.getType()));
        fragment.editor.apply();
        fragment.accounts.setValue(list);
    }
}

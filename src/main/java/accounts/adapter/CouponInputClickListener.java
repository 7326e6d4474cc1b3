package accounts.adapter;

import android.view.View;

import com.cyranex.codelibrary.domain.Account;
import com.cyranex.codelibrary.domain.CharactersResponse;
import com.cyranex.spearknight.R;

import n.a.k0;

/**
 * Handles the coupon-input button on one row. It requests that member's characters and reports the
 * outcome in a message.
 */
public final class CouponInputClickListener implements View.OnClickListener {

    public final AccountAdapter adapter;
    public final AccountViewHolder2 fragment;
    public final int index;

    public final class LoadCharacterCallback extends m.l.c.h implements m.l.b.l_2 {
        public LoadCharacterCallback() {
            super(1);
        }

        @Override
        public Object j(Object value) {
            CharactersResponse charactersResponse = (CharactersResponse) value;
            m.l.c.g.e(charactersResponse, "res");
            // A negative status stops here and shows the server's statusText. Any status of zero
            // or above counts as success and fills the spinner.
            if (charactersResponse.getStatus() < 0) {
                AccountAdapter accountAdapter = CouponInputClickListener.this.adapter;
                String string = accountAdapter.activity.getString(R.string.load_character);
                m.l.c.g.d(string, "mActivity.getString(R.string.load_character)");
                AccountAdapter.fetchCharacters(accountAdapter, string, charactersResponse.getStatusText());
            } else {
                k0 dispatchers = k0.a;
                f.e.b.c.a.d0(f.e.b.c.a.a(n.a.a2.l_2.c), null, null, new LoadCharacterCoroutine(CouponInputClickListener.this, charactersResponse, null), 3, null);
            }
            return m.h.a;
        }
    }

    public CouponInputClickListener(AccountAdapter accountAdapter, AccountViewHolder2 accountViewHolder2, int index, Account account) {
        this.adapter = accountAdapter;
        this.fragment = accountViewHolder2;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // An empty member-number field sends no request and asks the user to enter the number
        // instead.
        if (this.fragment.editIdField.getText().toString().length() > 0) {
            this.adapter.getCharacters(this.fragment.editIdField.getText().toString(), new LoadCharacterCallback());
            return;
        }
        AccountAdapter accountAdapter = this.adapter;
        String string = accountAdapter.activity.getString(R.string.load_character);
        m.l.c.g.d(string, "mActivity.getString(R.string.load_character)");
        AccountAdapter.fetchCharacters(accountAdapter, string, "회원번호를 입력해 주세요.");
    }
}

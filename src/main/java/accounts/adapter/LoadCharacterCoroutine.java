package accounts.adapter;

import com.cyranex.codelibrary.domain.CharactersResponse;
import com.cyranex.spearknight.R;

@m.j.j.a.e(c = "com.cyranex.codelibrary.AccountAdapter$onBindViewHolder$4$1$1$1", f = "AccountAdapter.kt", l = {}, m = "invokeSuspend")
public final class LoadCharacterCoroutine extends m.j.j.a.h implements m.l.b.p_2 {

    public final CouponInputClickListener owner;
    public final CharactersResponse response;

    public LoadCharacterCoroutine(CouponInputClickListener couponInputClickListener, CharactersResponse charactersResponse, m.j.d completion) {
        super(2, completion);
        this.owner = couponInputClickListener;
        this.response = charactersResponse;
    }

    @Override
    public final m.j.d<m.h> create(Object value, m.j.d<?> completion) {
        m.l.c.g.e(completion, "completion");
        // create and h both build a fresh instance that carries the same owner and response. Only
        // the completion changes.
        return (m.j.d<m.h>) (m.j.d) new LoadCharacterCoroutine(this.owner, this.response, completion);
    }

    @Override
    public final Object h(Object receiver, Object continuation) {
        m.j.d completion = (m.j.d) continuation;
        m.l.c.g.e(completion, "completion");
        LoadCharacterCoroutine coroutine = new LoadCharacterCoroutine(this.owner, this.response, completion);
        m.h unit = m.h.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        f.e.b.c.a.Q0(result);
        CouponInputClickListener listener = this.owner;
        AccountAdapter.bindSpinner(listener.adapter, listener.fragment, listener.index, this.response.getData());
        AccountAdapter accountAdapter = this.owner.adapter;
        String string = accountAdapter.activity.getString(R.string.load_character);
        m.l.c.g.d(string, "mActivity.getString(R.string.load_character)");
        // The title is the load_character string. The text repeats it and tells the user loading
        // is done and to pick the character that gets the reward.
        AccountAdapter.fetchCharacters(accountAdapter, string, this.owner.adapter.activity.getString(R.string.load_character) + "가 완료 되었습니다. 보상 받을 캐릭터를 선택해 주세요.");
        return m.h.a;
    }
}

package accounts.adapter;

import com.cyranex.codelibrary.domain.CharactersResponse;

@m.j.j.a.e(c = "com.cyranex.codelibrary.AccountAdapter$onBindViewHolder$4$2$1", f = "AccountAdapter.kt", l = {}, m = "invokeSuspend")
public final class AddCharactersCoroutine extends m.j.j.a.h implements m.l.b.p_2 {

    public final AddCharactersCallback owner;
    public final CharactersResponse response;

    public AddCharactersCoroutine(AddCharactersCallback addCharactersCallback, CharactersResponse charactersResponse, m.j.d completion) {
        super(2, completion);
        this.owner = addCharactersCallback;
        this.response = charactersResponse;
    }

    @Override
    public final m.j.d<m.h> create(Object value, m.j.d<?> completion) {
        m.l.c.g.e(completion, "completion");
        return (m.j.d<m.h>) (m.j.d) new AddCharactersCoroutine(this.owner, this.response, completion);
    }

    @Override
    public final Object h(Object receiver, Object continuation) {
        m.j.d completion = (m.j.d) continuation;
        m.l.c.g.e(completion, "completion");
        AddCharactersCoroutine coroutine = new AddCharactersCoroutine(this.owner, this.response, completion);
        m.h unit = m.h.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The call on result comes first. The spinner is bound only if it returns normally.
        f.e.b.c.a.Q0(result);
        AddCharactersCallback addCharactersCallback = this.owner;
        AccountAdapter.bindSpinner(addCharactersCallback.adapter, addCharactersCallback.fragment, addCharactersCallback.index, this.response.getData());
        return m.h.a;
    }
}

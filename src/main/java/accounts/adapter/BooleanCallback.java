package accounts.adapter;

/**
 * Receives a Boolean result and discards it. Since it holds no state, one shared INSTANCE serves
 * every caller.
 */
public final class BooleanCallback<O> implements j.a.e.b {

    public static final BooleanCallback INSTANCE = new BooleanCallback<>();

    @Override
    public void a(Object value) {
        Boolean result = (Boolean) value;
    }
}

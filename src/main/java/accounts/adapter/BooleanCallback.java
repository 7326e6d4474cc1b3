/*
 * A stateless activity-result callback shared through INSTANCE; it casts each result to Boolean
 * and keeps nothing.
 */
package accounts.adapter;

import androidx.activity.result.ActivityResultCallback;

public final class BooleanCallback<O> implements ActivityResultCallback<O> {

    public static final BooleanCallback INSTANCE = new BooleanCallback<>();

    @Override
    public void onActivityResult(Object value) {
        Boolean result = (Boolean) value;
    }
}

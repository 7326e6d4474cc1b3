/*
 * A click listener that dismisses the AlertDialog given to its constructor, whichever view was
 * clicked.
 */
package accounts.adapter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DismissClickListener implements View.OnClickListener {
    public DismissClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public final AlertDialog dialog;
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}

/*
 * View click handler that dismisses the one AlertDialog given at construction, whichever view it
 * is attached to.
 */
package app.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DismissViewListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissViewListener(AlertDialog shownDialog) {
        this.dialog = shownDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}

package app.dialog;

import android.view.View;

/**
 * Closes the given dialog when the bound view is clicked.
 */
public final class DismissViewListener implements View.OnClickListener {
    public final j.b.c.g dialog;

    public DismissViewListener(j.b.c.g dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}

package accounts.adapter;

import android.view.View;

/**
 * Dismisses the dialog it was created with on any click.
 */
public final class DismissClickListener implements View.OnClickListener {
    public DismissClickListener(j.b.c.g dialog) {
        this.dialog = dialog;
    }

    public final j.b.c.g dialog;
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}

/*
 * Single shared click handler that dismisses its dialog for any button and keeps no state of its
 * own.
 */
package app.dialog;

import android.content.DialogInterface;

public final class HideDialogListener implements DialogInterface.OnClickListener {
    public static final HideDialogListener INSTANCE = new HideDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

        dialogInterface.dismiss();
    }
}

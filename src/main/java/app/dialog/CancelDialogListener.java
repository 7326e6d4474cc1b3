/*
 * Single shared, stateless dialog button handler that dismisses its dialog whichever button was
 * pressed.
 */
package app.dialog;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public static final CancelDialogListener INSTANCE = new CancelDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

        dialogInterface.dismiss();
    }
}

/*
 * Holds an AlertDialog and dismisses it on any click on the view it is set on, such as a dialog's
 * cancel button.
 */
package com.cyranex.codelibrary;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DismissDialogListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public DismissDialogListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View clickedView) {
        this.dialog.dismiss();
    }
}

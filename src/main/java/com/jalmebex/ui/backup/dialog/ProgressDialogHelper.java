/*
 * Shows and hides a single reusable progress dialog for one activity. show creates the dialog on
 * first use; later calls only update the message and show it again.
 */
package com.jalmebex.ui.backup.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One progress dialog for a page. Type 1 is a spinner with a message; back closes it.
 */
public class ProgressDialogHelper {
    private final Activity activity;
    private ProgressDialog dialog;

    public ProgressDialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Whatever the type, the dialog is an indeterminate spinner. Nothing is shown once the
     * activity is finishing.
     */
    public void show(int type, String message) {
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(true);
        }
        dialog.setIndeterminate(true);
        dialog.setMessage(message);
        dialog.show();
    }

    /**
     * Does nothing when show was never called or the dialog is not showing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}

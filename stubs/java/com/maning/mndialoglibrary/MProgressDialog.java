package com.maning.mndialoglibrary;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Stand-in for MNDialog's progress dialog (not served here): one loading dialog at a time, shown
 * with an optional message, updated in place while it shows, dismissed on request.
 */
public class MProgressDialog {

    private static ProgressDialog dialog;

    /** Shows the loading dialog without a message. */
    public static void showProgress(Context context) {
        showProgress(context, "");
    }

    /** Shows the loading dialog with a message, or updates the message of the one showing. */
    public static void showProgress(Context context, String message) {
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == context) {
            dialog.setMessage(message);
            return;
        }
        dismissProgress();
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setMessage(message);
        dialog.show();
    }

    /** Dismisses the loading dialog, if one shows. */
    public static void dismissProgress() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                // its screen is gone, and the window with it
            }
        }
        dialog = null;
    }
}

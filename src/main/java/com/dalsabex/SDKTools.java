/*
 * Static helpers that show and hide a modal progress dialog.
 */
package com.dalsabex;

import android.app.Activity;
import android.app.ProgressDialog;

public class SDKTools {

    public static ProgressDialog showProgressTip(Activity context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // The back key can't close it; it stays until hideProgressTip or dismiss.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * A null or already hidden dialog is ignored, so hiding twice does nothing more.
     */
    public static void hideProgressTip(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

/*
 * Builds, shows and returns a one-button alert telling the user there is no internet connection.
 */
package com.mobile.punjabpay.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class NetworkCheck {

    private NetworkCheck() {
    }

    /** Shows "No Internet Connection" with an OK button that closes it. */
    public static AlertDialog onCreateDialog(Context context) {
        // The dialog is already showing when it is returned, so callers need not call show()
        // again; the OK listener dismisses it.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}

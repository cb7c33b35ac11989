package com.maning.mndialoglibrary;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for MNDialog's toast helper (not served here): a short and a long toast. */
public class MToast {

    public static void makeTextShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void makeTextLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}

package com.zenbefen.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short message. The number some callers pass is not used.
 */
public class CustomToast {

    public static void showToast(Context context, String text) {
        if (context != null && text != null && text.length() > 0) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, String text, int duration) {
        showToast(context, text);
    }
}

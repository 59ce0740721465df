/*
 * Shows the given text as a short toast in the given context.
 */
package com.yy.android.educommon.utils;

import android.content.Context;
import android.widget.Toast;

public class TipUtils {

    public static void showTip(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

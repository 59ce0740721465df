/*
 * Shows short toasts from text, a string resource or a custom layout.
 */
package com.lorsato.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Toast;

/**
 * 显示Toast.
 */
public class ToastUtil {

    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int stringResId) {
        Toast.makeText(context, stringResId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the inflated layout as the toast, placed with gravity.
     */
    public static void showLayout(Context context, int layoutResId, int gravity) {
        Toast toast = new Toast(context);
        // Inflating with a null root drops the layout_ attributes of the layout's top view.
        toast.setView(LayoutInflater.from(context).inflate(layoutResId, null));
        // Zero offsets place the view by the given gravity alone.
        toast.setGravity(gravity, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}

/*
 * Shows Toasts on the activity held by AppRuntime, with a short duration unless one is given. The
 * resource-id overload also resolves its string through that activity, so one must be present.
 */
package com.lorsato.utils;

import android.widget.Toast;

import com.lorsato.base.AppRuntime;

/**
 * UI相关工具
 * 
 */
public class UIUtils {

    /**
     * 覆列Activity显示Toast
     * 
     * @param stringResId
     */
    public static void showToast(int stringResId) {
        showToast(AppRuntime.getInstance().getActivity().getString(stringResId), Toast.LENGTH_SHORT);
    }

    /**
     * 覆列Activity显示Toast
     * 
     * @param message
     */
    public static void showToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    /**
     * 覆列Activity显示Toast
     * 
     * @param message
     * @param duration
     */
    public static void showToast(String message, int duration) {
        Toast.makeText(AppRuntime.getInstance().getActivity(), message, duration).show();
    }
}

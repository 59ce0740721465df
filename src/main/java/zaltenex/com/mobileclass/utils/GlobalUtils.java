/*
 * Holds app-wide display values, a shared Html.TagHandler, a soft-keyboard toggle and a cache
 * cleaner. The static fields are read from AbsApp.getApp() while the class initialises, so the app
 * instance must already exist the first time GlobalUtils is touched. DataCleanManager deletes the
 * contents of directories recursively and keeps the directories themselves.
 */
package zaltenex.com.mobileclass.utils;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorsato.base.AbsApp;

import java.io.File;
import java.text.SimpleDateFormat;

public class GlobalUtils {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Density and screen width are read once when the class loads; a later rotation or
     * configuration change does not update them.
     */
    public static float displayDensity = AbsApp.getApp().getResources().getDisplayMetrics()
            .density;
    public static int screenWidth = AbsApp.getApp().getResources().getDisplayMetrics()
            .widthPixels;
    public static Html.TagHandler tagHandler = new GlobalUtils$1();

    /**
     * The service is fetched from the given context each call. Showing targets the view itself,
     * while hiding goes through the view's window token, so the view should be attached to a
     * window.
     */
    public static void toggleSoftInput(Context context, View view, boolean show) {

        InputMethodManager service = (InputMethodManager) context.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        if (show) {
            service.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            service.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static class DataCleanManager {

        /**
         * Deletes the files under the app's cache directory and under the given directory; the
         * directories themselves stay.
         */
        public static void cleanCache(Context context, String filePath) {
            deleteFiles(context.getCacheDir());
            deleteFiles(new File(filePath));
        }

        private static void deleteFiles(File dir) {
            // listFiles returns null when dir is not a directory or cannot be read, so a missing
            // or unreadable path is simply skipped.
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                // The recursion empties a subdirectory before delete() is called on it, because
                // File.delete() fails on a non-empty directory. The boolean results are ignored,
                // so failures go unreported.
                if (file.isDirectory()) {
                    deleteFiles(file);
                }
                file.delete();
            }
        }
    }
}

/*
 * Saves per-book reading progress as ints in the private "book.xml" SharedPreferences. Keys are
 * the book name or file plus "_chapter_index" or "_chapter_position". A missing key reads as 0,
 * and writes use apply(), so the disk write is asynchronous.
 */
package com.zaltenex.android.ebookviewsdk;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

    public static int getChapterIndex(Context context, String bookName) {
        return getPrefs(context).getInt(bookName + "_chapter_index", 0);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("book.xml", Context.MODE_PRIVATE);
    }

    /**
     * The same bookName must be passed to getChapterIndex to read the value back.
     */
    public static void setChapterIndex(Context context, String bookName, int inddex) {
        getPrefs(context).edit().putInt(bookName + "_chapter_index", inddex).apply();
    }

    public static int getChapterPosition(Context context, String file) {
        return getPrefs(context).getInt(file + "_chapter_position", 0);
    }

    public static void setChapterPosition(Context context, String file, int index) {
        getPrefs(context).edit().putInt(file + "_chapter_position", index).apply();
    }

}

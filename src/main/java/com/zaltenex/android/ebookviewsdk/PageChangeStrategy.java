/*
 * Contract for paging one chapter's content inside a BookView, by page and by chapter.
 */
package com.zaltenex.android.ebookviewsdk;

import android.text.Spanned;

/**
 * Page flip strategy
 */
public interface PageChangeStrategy {

    void reset();

    void setPageIndex(int index);

    void setContent(Spanned spanned);

    void attachView(BookView bookView);

    int getCurrentPage();

    void prevPage();

    void nextPage();

    void prevChapter();

    void nextChapter();
}

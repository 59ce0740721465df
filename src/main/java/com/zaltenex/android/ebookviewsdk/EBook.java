package com.zaltenex.android.ebookviewsdk;

import nl.siegmann.epublib.domain.Book;

/**
 * A book as the reader sees it: an EPUB (epubBook set) or a book of the e-book SDK (indexInfo
 * only).
 */
public class EBook {
    public Book epubBook;
    public BookIndexInfo indexInfo;

    public EBook(BookIndexInfo indexInfo) {
        this.indexInfo = indexInfo;
    }

    public static EBook fromBook(Book book) {
        EBook ebook = new EBook(null);
        ebook.epubBook = book;
        return ebook;
    }
}

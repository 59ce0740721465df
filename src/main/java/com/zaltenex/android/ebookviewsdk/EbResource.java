package com.zaltenex.android.ebookviewsdk;

import nl.siegmann.epublib.domain.Resource;

/**
 * One spine entry's content: an EPUB resource or an SDK index entry.
 */
public class EbResource {
    public Resource epubResource;
    public BookIndexInfo.BookContent bookContent;
}

/*
 * Callback for a finished book signing, with its code, message, book id and URL.
 */
package com.zaltenex.ebook;

public interface EbookSDK$SignBookListener {

    void onSignCompleted(int code, String msg, long bookId, String bookUrl);
}

package com.zaltenex.ebook;

/**
 * Result of opening a book: code 0 carries the opened book, 1 no pem file, 2 no book file,
 * 100 no native context.
 */
public class OpenBookResp {

    public int respCode;

    public String respMsg;

    public Ebook ebook;

    public OpenBookResp(int respCode, long ctx, long bookId) {
        this.respCode = respCode;
        if (respCode == 0) {
            ebook = new Ebook(ctx, bookId);
        }
    }
}

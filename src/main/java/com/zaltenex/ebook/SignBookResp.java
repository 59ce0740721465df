package com.zaltenex.ebook;

/**
 * Result of signing a book: code 0 carries the licence (pem) data and the book's URL.
 */
public class SignBookResp {

    public int respCode;

    public String respMsg;

    public long bookId;

    public String bookUrl;

    private byte[] pemData;

    public SignBookResp(int respCode, byte[] errMsg, long bookId, byte[] bookUrl, byte[] pemData) {
        this.respCode = respCode;
        this.respMsg = errMsg == null ? "" : new String(errMsg);
        this.bookId = bookId;
        this.bookUrl = bookUrl == null ? "" : new String(bookUrl);
        this.pemData = pemData;
    }

    public byte[] getPemData() {
        return pemData;
    }
}

package com.zaltenex.ebook;

/**
 * Result of reading the index or a resource of an open book; data is null unless code is 0.
 */
public class GetResResp {

    public int respCode;

    public byte[] data;

    public GetResResp(int respCode, byte[] data) {
        this.respCode = respCode;
        this.data = data;
    }
}

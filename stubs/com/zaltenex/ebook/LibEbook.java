package com.zaltenex.ebook;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the e-book native library (libebook.so): the natives of EbookSDK and Ebook hand
 * on to these. The real library signs a book at the e-book service and decrypts it with the
 * licence it gets; neither can be had, so signing is always refused (code 999, the service can't
 * be reached) and no licence is ever written. Opening and reading are refused the same way.
 */
class LibEbook {

    private static long lastCtx;

    static long init(Object ctx, String caFilePath, String deviceId) {
        return ++lastCtx;
    }

    static void addHostConfig(long ctx, String host, String ip, int port) {
        // no e-book service to reach: nothing to configure
    }

    static SignBookResp signBook(long ctx, String reqParams) {
        long bookId = 0;
        try {
            bookId = new JSONObject(reqParams).optLong("bookId");
        } catch (JSONException e) {
            // bookId stays 0
        }
        return new SignBookResp(999, "e-book service not available".getBytes(), bookId, null, null);
    }

    static OpenBookResp openBook(long ctx, long bookId, int uid, String pemFilePath, String bookPath) {
        OpenBookResp resp = new OpenBookResp(1, ctx, bookId);
        resp.respMsg = "licence refused";
        return resp;
    }

    static void uninit(long ctx) {
    }

    static int close(long ctx) {
        return 0;
    }

    static GetResResp getIndex(long ctx) {
        return new GetResResp(999, null);
    }

    static GetResResp getResource(long ctx, String resId) {
        return new GetResResp(999, null);
    }
}

/*
 * Holds an open book's native context handle and its id, and forwards close, index and resource
 * lookups to LibEbook through private native* wrappers. Each public method first checks the
 * handle. A value of zero or below counts as no context: it is logged as an error and answered
 * with 0 for close, or with a GetResResp of code 999 and null data for lookups.
 */
package com.zaltenex.ebook;

import com.zaltenex.ebook.log.SLog;

public class Ebook {

    private static final String TAG = "EB:EbookJava";

    private long mCtx; // native data context

    /**
     * Used only in log messages; the native calls receive just the context handle.
     */
    private long mBookId;

    /**
     * Protected, so only code in this package or subclasses creates instances from a handle and
     * id.
     */
    protected Ebook(long ctx, long bookId) {
        mCtx = ctx;
        mBookId = bookId;
    }

    public int close() {
        SLog.d(TAG, "close book: " + mBookId);
        int ret;
        if (mCtx <= 0) {
            ret = 0;
            SLog.e(TAG, "close fail, native context is: " + mCtx);
        } else {
            ret = nativeClose(mCtx);
        }
        return ret;
    }

    public GetResResp getIndex() {
        SLog.d(TAG, "get index, book: " + mBookId);
        GetResResp resp;
        if (mCtx <= 0) {
            resp = new GetResResp(999, null);
            SLog.e(TAG, "get index fail, native context is: " + mCtx);
        } else {
            resp = nativeGetIndex(mCtx);
        }
        return resp;
    }

    public GetResResp getResource(String resId) {
        SLog.d(TAG, "get resource book: " + mBookId + ", resId: " + resId);
        GetResResp resp;
        if (mCtx <= 0) {
            resp = new GetResResp(999, null);
            SLog.e(TAG, "get resource fail, native context is: " + mCtx);
        } else {
            resp = nativeGetResource(mCtx, resId);
        }
        return resp;
    }

    private int nativeClose(long ctx) { return LibEbook.close(ctx); }

    private GetResResp nativeGetIndex(long ctx) { return LibEbook.getIndex(ctx); }

    private GetResResp nativeGetResource(long ctx, String resId) { return LibEbook.getResource(ctx, resId); }
}

/*
 * AsyncTask that runs the SDK's native book signing off the main thread and hands the result back
 * on it. doInBackground sends the prepared JSON request through nativeSignBook with the SDK's
 * mCtx. onPostExecute saves the returned pem data under the uid and book id when respCode is 0,
 * then calls the listener, if any, with the code, message, book id and book URL.
 */
package com.zaltenex.ebook;

import android.os.AsyncTask;

import com.zaltenex.ebook.log.SLog;

class EbookSDK$SignBookTask extends AsyncTask<Void, Void, SignBookResp> {

    private EbookSDK ebookSdk;

    private String requestJson;

    private int uid;

    private EbookSDK$SignBookListener listener;

    public EbookSDK$SignBookTask(EbookSDK sdk, int uid, String requestJson, EbookSDK$SignBookListener listener) {
        this.uid = uid;
        this.requestJson = requestJson;
        this.ebookSdk = sdk;
        this.listener = listener;
    }

    @Override
    protected SignBookResp doInBackground(Void... voids) {
        return callNativeSignBook(voids);
    }

    @Override
    protected void onPostExecute(SignBookResp signBookResp) {
        deliverResult(signBookResp);
    }

    protected SignBookResp callNativeSignBook(Void... params) {
        // mCtx is read when the task runs, not when it is constructed.
        return ebookSdk.nativeSignBook(ebookSdk.mCtx, requestJson);
    }

    protected void deliverResult(SignBookResp resp) {
        // 保存 pem 文件
        if (resp.respCode == 0) {
            // The pem file is written before the listener runs, so a callback that opens the book
            // already finds it.
            ebookSdk.savePemFile(uid, resp.bookId, resp.getPemData());
        }
        // 回调
        if (listener != null) {
            SLog.d("EB:EbookSDKJava", "sign book callback");
            listener.onSignCompleted(resp.respCode, resp.respMsg, resp.bookId, resp.bookUrl);
        }
    }
}

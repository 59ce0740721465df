/*
 * Front end for a native e-book library. init sets up SoLoader and logging, copies the bundled CA
 * certificate into the cache directory and obtains the native context handle that later calls
 * need. signBook builds a JSON request and runs it either synchronously or through
 * EbookSDK$SignBookTask; on success it stores the pem data as <cache>/pem/<uid>_<bookId>.epem.
 * openBook checks that both the book file and this pem file exist before passing their paths to
 * the native open call. A handle of zero or below makes each method return an error code or skip
 * the native call.
 */
package com.zaltenex.ebook;

import android.content.Context;
import android.widget.Toast;

import com.zaltenex.ebook.log.SLog;
import com.facebook.soloader.SoLoader;
import com.lorsato.phone.Device;

import java.io.File;

import org.json.JSONObject;

public class EbookSDK {

    private static final String TAG = "EB:EbookSDKJava";

    private static final String CA_FILE = "cacert.pem";

    /**
     * Package-private so EbookSDK$SignBookTask can read it; it stays 0 until init gets a positive
     * handle.
     */
    long mCtx; // native data context

    /**
     * Assigned only after a successful init, with a trailing separator so file names can be
     * appended directly.
     */
    private String mPemCachePath;

    public EbookSDK() {

    }

    public boolean init(Context ctx) {
        boolean ret = false;

        SoLoader.init(ctx, false);
        // libebook's natives hand on to its stand-in LibEbook: no library to load

        SLog.d(TAG, "init");

        SLog.init(ctx);

        // Resolves to <cacheDir>/ca/cacert.pem; the copy must finish before nativeInit receives
        // this path.
        String caFilePath = ctx.getCacheDir().getAbsolutePath()
                + File.separator + "ca" + File.separator + CA_FILE;
        FileUtils.copyRawResource(ctx, R.raw.cacert, caFilePath);

        mCtx = nativeInit(ctx, caFilePath, Device.getInstance(ctx).resolveDeviceId(ctx));
        // On failure a long toast shows the returned value and init returns false.
        if (mCtx <= 0) {
            Toast.makeText(ctx,
                    String.format("初始化电子书SDK失败[%d]", mCtx),
                    Toast.LENGTH_LONG).show();
        } else {

            mPemCachePath =
                    ctx.getCacheDir().getAbsolutePath() + File.separator + "pem" + File.separator;

            SLog.d(TAG, "init done");
            ret = true;
        }

        return ret;
    }

    public void addHostConfig(String host,
                              String ip,
                              int port) {
        // Ignored without a valid context.
        if (mCtx > 0) {
            nativeAddHostConfig(mCtx, host, ip, port);
        }
    }

    public void uninit() {
        SLog.d(TAG, "uninit");
        if (mCtx > 0) {
            nativeUninit(mCtx);
        } else {
            SLog.e(TAG, "uninit fail, native context is " + mCtx);
        }
        // Logging is shut down whether or not the native release ran.
        SLog.uninit();
        SLog.d(TAG, "uninit done");
    }

    /**
     * Asynchronous variant. Without a context, the listener is called immediately on the caller's
     * thread with code 100001 and a null URL. Otherwise the result arrives through onPostExecute.
     */
    public void signBook(final long bookId,
                         final int uid,
                         final String token,
                         final String appId,
                         final String appVerName,
                         final int appVerCode,
                         EbookSDK$SignBookListener listener) {
        SLog.i(TAG, "sign book " + bookId);
        if (mCtx <= 0) {
            SLog.e(TAG, "signBook fail, native context is " + mCtx);
            new SignBookResp(
                    100001, new String("native sdk is not available").getBytes(),
                    bookId, null, null);
            if (listener != null) {
                listener.onSignCompleted(100001, "native sdk is not available", bookId,
                        null);
            }
        } else {
            // If a put throws, the trace is printed and the partly filled object is still sent.
            JSONObject jo = new JSONObject();
            try {
                jo.put("bookId", bookId);
                jo.put("uid", uid);
                jo.put("token", token);
                jo.put("appId", appId);
                jo.put("appVerName", appVerName);
                jo.put("appVerCode", appVerCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            new EbookSDK$SignBookTask(this, uid, jo.toString(), listener).execute();
        }
    }

    /**
     * Synchronous variant: the calling thread blocks in the native call. Without a context it
     * returns code 100001 and makes no native call.
     */
    public SignBookResp signBook(final long bookId,
                                 final int uid,
                                 final String token,
                                 final String appId,
                                 final String appVerName,
                                 final int appVerCode) {
        SLog.i(TAG, "sign book " + bookId);
        SignBookResp resp;
        if (mCtx <= 0) {
            SLog.e(TAG, "signBook fail, native context is " + mCtx);
            resp = new SignBookResp(100001,
                    new String("native sdk is not available").getBytes(), bookId, null, null);
        } else {
            JSONObject jo = new JSONObject();
            try {
                jo.put("bookId", bookId);
                jo.put("uid", uid);
                jo.put("token", token);
                jo.put("appId", appId);
                jo.put("appVerName", appVerName);
                jo.put("appVerCode", appVerCode);
            } catch (Exception e) {
                e.printStackTrace();
            }

            resp = nativeSignBook(mCtx, jo.toString());
            // The pem file is saved before returning, so openBook can find it for this uid and
            // book.
            if (resp.respCode == 0) {
                savePemFile(uid, resp.bookId, resp.getPemData());
            }
        }
        return resp;
    }

    /**
     * 由 native 层回调的签名结果
     */
    private void performSignBookCallback(Object callback, int respCode, byte[] errMsg,
                                          int uid, long bookId, byte[] bookUrl, byte[] pemData) {
        // A null errMsg becomes "". bookUrl is decoded with the default charset only when respCode
        // is 0; otherwise "" is passed. A callback that is not a SignBookListener is ignored after
        // the save.
        SLog.d(TAG, String.format("sign book %d result %d", bookId, respCode));

        // 保存 pem 文件
        if (respCode == 0) {
            savePemFile(uid, bookId, pemData);
        }

        if (callback instanceof EbookSDK$SignBookListener) {
            String errMsgStr = "";
            if (errMsg != null) {
                errMsgStr = new String(errMsg);
            }
            EbookSDK$SignBookListener listener = (EbookSDK$SignBookListener) callback;
            if (respCode == 0) {
                listener.onSignCompleted(respCode, errMsgStr, bookId, new String(bookUrl));
            } else {
                listener.onSignCompleted(respCode, errMsgStr, bookId, "");
            }
        }
    }

    /**
     * Returns 100 when there is no context, 2 when the book file is missing and 1 when the pem
     * file is missing; otherwise it returns the native result.
     */
    public OpenBookResp openBook(long bookId, int uid, String bookPath) {
        SLog.i(TAG, "open book " + bookId);
        OpenBookResp resp;
        if (mCtx <= 0) {
            SLog.e(TAG, "signBook fail, native context is " + mCtx);
            resp = new OpenBookResp(100, 0, 0);
        } else {
            File bookFile = new File(bookPath);
            if (!bookFile.exists()) {
                SLog.e(TAG, "open book " + bookId + " fail, book file not exist");
                resp = new OpenBookResp(2, 0, 0);
            } else {
                File pemFile = getPemFile(uid, bookId);
                if (!pemFile.exists()) {
                    SLog.e(TAG, "open book " + bookId + " fail, pem file not exist");
                    resp = new OpenBookResp(1, 0, 0);
                } else {
                    resp = nativeOpenBook(mCtx, bookId, uid, pemFile.getAbsolutePath(), bookPath);
                }
            }
        }
        return resp;
    }

    public String getPemFilePath(int uid, long bookId) {
        // For uid 42 and bookId 7 this gives <cache>/pem/42_7.epem.
        return mPemCachePath + uid + '_' + bookId + ".epem";
    }

    private File getPemFile(int uid, long bookId) {
        String pemFilePath = getPemFilePath(uid, bookId);
        return new File(pemFilePath);
    }

    /**
     * Any existing file is deleted before the new bytes are written. The method is package-private
     * so EbookSDK$SignBookTask can call it.
     */
    final void savePemFile(int uid, long bookId, byte[] pemData) {
        File pemFile = getPemFile(uid, bookId);
        if (pemFile.exists()) {
            pemFile.delete();
        }
        FileUtils.writeBytes(pemData, pemFile.getAbsolutePath());
    }

    /**
     * Each native* method delegates directly to the matching static LibEbook call.
     */
    private long nativeInit(Object ctx, String caFilePath, String deviceId) { return LibEbook.init(ctx, caFilePath, deviceId); }

    private void nativeAddHostConfig(long ctx, String host, String ip, int port) { LibEbook.addHostConfig(ctx, host, ip, port); }

    final SignBookResp nativeSignBook(long ctx, String reqParams) { return LibEbook.signBook(ctx, reqParams); }

    private OpenBookResp nativeOpenBook(long ctx, long bookId, int uid, String pemFilePath,
                                               String bookPath) { return LibEbook.openBook(ctx, bookId, uid, pemFilePath, bookPath); }

    private void nativeUninit(long ctx) { LibEbook.uninit(ctx); }
}

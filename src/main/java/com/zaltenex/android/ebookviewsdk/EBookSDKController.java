/*
 * Wraps the EbookSDK as one shared instance holding the signing parameters, the current book id
 * and the opened Ebook. init(ctx) must run first, because every other SDK call goes through the
 * sdk field it creates. setSignParams, then setBookId or signBook, fill the fields that openBook
 * and hasPemFile read. After openBook returns 0, EbTextLoader reads the opened book through
 * getBookIndexInfo and getResourceData, and close releases it.
 */
package com.zaltenex.android.ebookviewsdk;

import android.content.Context;
import android.util.Log;

import com.zaltenex.ebook.Ebook;
import com.zaltenex.ebook.EbookSDK;
import com.zaltenex.ebook.EbookSDK$SignBookListener;
import com.zaltenex.ebook.OpenBookResp;
import com.google.gson.Gson;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class EBookSDKController {
    /**
     * Created eagerly; every caller shares these fields, so the sign parameters and the open book
     * are global to the process.
     */
    private static EBookSDKController instance = new EBookSDKController();
    private Context context;
    private EbookSDK sdk;
    private Ebook ebook;
    /**
     * Result of the last openBook call; 0 means success.
     */
    private int respCode;
    private String respMsg;

    private String userName;
    private String token;
    private String key;
    private int signType;
    private long bookId;
    private int productId;

    private EBookSDKController() {

    }

    public static EBookSDKController getInstance() {
        return instance;
    }

    /**
     * Opens with the stored bookId and productId, so these must be set first; on a nonzero code
     * the ebook field is left unchanged.
     */
    public int openBook(String bookPath) {
        OpenBookResp resp = sdk.openBook(bookId, productId, bookPath);
        if (resp.respCode == 0) {
            ebook = resp.ebook;
        } else {
            Log.e("EBookSDKController", "open book fail: " + resp.respCode);
        }
        respCode = resp.respCode;
        respMsg = resp.respMsg;
        return respCode;
    }

    /**
     * Stores bookId before delegating and passes the parameters from setSignParams, which must be
     * called first; the result arrives through listener.
     */
    public void signBook(int bookId, EbookSDK$SignBookListener listener) {
        this.bookId = bookId;
        sdk.signBook(bookId, productId, userName, token, key, signType, listener);
    }

    public void setSignParams(int productId, String userName, String token, String key, int signType) {
        this.productId = productId;
        this.userName = userName;
        this.token = token;
        this.key = key;
        this.signType = signType;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void init(Context ctx) {
        sdk = new EbookSDK();
        sdk.init(ctx);
        context = ctx;
    }

    /**
     * Asks the SDK for the file path for the stored productId and this index, and only checks
     * whether that file exists.
     */
    public boolean hasPemFile(int fileIndex) {
        File pemFile = new File(sdk.getPemFilePath(productId, fileIndex));
        return pemFile.exists();
    }

    public EbookSDK getSdk() {
        return sdk;
    }

    public byte[] getResourceData(String resId) {
        return ebook.getResource(resId).data;
    }

    public int getRespCode() {
        return respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }

    /**
     * Resets bookId to 0 and closes the book at most once by nulling it; the return value is
     * always 0.
     */
    public int close() {
        bookId = 0;
        if (null != ebook) {
            ebook.close();
            ebook = null;
        }
        return 0;
    }

    /**
     * Returns null when no book is open, when the index has no data, or when the JSON has no
     * "bookIndexInfo" object or fails to parse.
     */
    public BookIndexInfo getBookIndexInfo() {
        if (null == ebook) {
            return null;
        }
        byte[] indexData = ebook.getIndex().data;
        // Decodes with the platform default charset.
        String data = indexData == null ? null : new String(indexData);
        BookIndexInfo indexInfo = null;
        if (null != data) {
            try {
                JSONObject indexJSON = new JSONObject(data);
                JSONObject indexInfoJSON = indexJSON.getJSONObject("bookIndexInfo");

                Gson gson = new Gson();
                // Only the nested "bookIndexInfo" object is mapped onto BookIndexInfo by Gson.
                indexInfo = gson.fromJson(indexInfoJSON.toString(), BookIndexInfo.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return indexInfo;
    }

}

/*
 * Loads books through the EBookSDKController singleton instead of reading files itself. loadBook
 * opens the file and wraps its parsed index in an EBook. getText and getCssContent then fetch
 * resource bytes by id from that opened book, so they depend on a successful loadBook. Parsed HTML
 * spans are cached by resource id.
 */
package com.zaltenex.android.ebookviewsdk;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;

import com.zaltenex.ebook.EbookSDK;

import net.nightwhistler.htmlspanner.HtmlSpanner.CancellationCallback;

public class EbTextLoader extends AbsTextLoader {
    private EbookSDK sdk;

    public EbTextLoader() {
        super();
        init();
    }

    @Override
    public Spannable getText(EbResource view, CancellationCallback cancellationCallback) {
        // A null view gives null; every other failure gives an empty span.
        if (null == view) {
            return null;
        }
        String resId = view.bookContent.getRealResId();
        Spannable spannable;
        if (textCache.containsKey(resId)) {
            spannable = textCache.get(resId);
        } else {
            byte[] bytes = EBookSDKController.getInstance().getResourceData(resId);
            // This empty default is returned, and not cached, when the data is missing or empty or
            // parsing throws, so a later call tries again.
            spannable = new SpannableString("");
            try {
                if (null != bytes && bytes.length != 0) {
                    spannable = htmlSpanner.fromHtml(new String(bytes), cancellationCallback);
                    textCache.put(resId, spannable);
                } else {
                    Log.w("EbTextLoader", "getText: null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return spannable;
    }

    @Override
    public EBook loadBook(String bookPath) {
        if (TextUtils.isEmpty(bookPath)) {
            throw new IllegalArgumentException("filePath error!");
        }
        // A repeated path returns the existing EBook without reopening it.
        if (isCurrentFile(bookPath)) {
            return ebook;
        }
        sdk = EBookSDKController.getInstance().getSdk();
        // filePath and ebook are assigned only after both the open and the index parse succeed.
        if (EBookSDKController.getInstance().openBook(bookPath) != 0) {
            return null;
        }
        BookIndexInfo indexInfo = EBookSDKController.getInstance().getBookIndexInfo();
        if (null == indexInfo) {
            return null;
        }

        filePath = bookPath;
        ebook = new EBook(indexInfo);
        return ebook;
    }

    @Override
    public String getCssContent(String cssFile) {
        // Maps the CSS file name to a resource id; missing or zero-length data gives null.
        String resId = Utils.toResId(cssFile);
        Log.d("EbTextLoader", "getCssString: " + resId);
        byte[] bytes = EBookSDKController.getInstance().getResourceData(resId);
        if (null != bytes && bytes.length > 0) {
            return new String(bytes);
        }
        return null;
    }

}

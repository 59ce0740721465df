package com.zaltenex.android.ebookviewsdk;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.StringWriter;

import net.nightwhistler.htmlspanner.HtmlSpanner.CancellationCallback;

import net.sf.jazzlib.ZipFile;

import nl.siegmann.epublib.domain.LazyResource;
import nl.siegmann.epublib.domain.Resource;
import nl.siegmann.epublib.epub.EpubReader;
import nl.siegmann.epublib.util.IOUtil;

/**
 * Loads chapter text from an EPUB file. Parsed spans are cached in textCache, keyed by the
 * resource's href.
 */
public class EPubTextLoader extends AbsTextLoader {
    public EPubTextLoader() {
        super();
        init();
    }

    @Override
    public Spannable getText(EbResource view, CancellationCallback cancellationCallback) {
        Resource resource = view.epubResource;
        Spannable spannable;
        if (textCache.containsKey(resource.getHref())) {
            spannable = textCache.get(resource.getHref());
        } else {
            // Captured before the read, so the finally block closes (drops the data of) only a
            // lazy resource that the read loaded from the book file.
            boolean containsId = !(resource instanceof LazyResource) || ((LazyResource) resource).isInitialized();
            spannable = new SpannableString("");
            try {
                spannable = htmlSpanner.fromHtml(resource.getReader(), cancellationCallback);
                textCache.put(resource.getHref(), spannable);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (!containsId) {
                    resource.close();
                }
            }
        }
        return spannable;
    }

    @Override
    public EBook loadBook(String bookPath) {
        if (TextUtils.isEmpty(bookPath)) {
            throw new IllegalArgumentException("filePath error!");
        }
        if (isCurrentFile(bookPath)) {
            return ebook;
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(bookPath);
            book = new EpubReader().readEpubLazy(zipFile, "UTF-8");
            ebook = EBook.fromBook(book);
            filePath = bookPath;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Lazy resources open the file again by its path when they are read.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ebook;
    }

    /**
     * Looks up a CSS resource based on its href.
     */
    @Override
    public String getCssContent(String cssFile) {
        if (null == book) {
            return null;
        }

        // Only the name after the last '/' is matched, e.g. "../Styles/main.css" becomes
        // "main.css". The first resource whose href ends with it is used.
        cssFile = cssFile.substring(cssFile.lastIndexOf('/') + 1);
        Resource cssResource = null;

        for (Resource resource : book.getResources().getAll()) {
            if (resource.getHref().endsWith(cssFile)) {
                cssResource = resource;
                break;
            }
        }
        if (cssResource == null) {
            Log.e("EPubTextLoader", "Could not find CSS resource " + cssFile);
            return null;
        }
        StringWriter sw = new StringWriter();
        try {
            IOUtil.copy(cssResource.getReader(), sw);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs whether or not the copy succeeded.
            cssResource.close();
        }
        return sw.toString();
    }

}

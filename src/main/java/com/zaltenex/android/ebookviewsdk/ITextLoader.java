/*
 * Contract for loaders that open a book by path, turn chapter resources or raw HTML into Spannable
 * text, and supply the CSS, images, fonts, tag handlers and link callback used while rendering.
 */
package com.zaltenex.android.ebookviewsdk;

import android.graphics.drawable.Drawable;
import android.text.Spannable;

import java.util.List;

import net.nightwhistler.htmlspanner.HtmlSpanner.CancellationCallback;
import net.nightwhistler.htmlspanner.TagNodeHandler;
import net.nightwhistler.htmlspanner.css.CompiledRule;

public interface ITextLoader {
    void setOnLinkClickListener(LinkTagHandler.OnLinkClickListener onLinkClickListener);

    boolean isCurrentFile(String bookPath);

    /**
     * EbTextLoader returns null when opening fails and throws IllegalArgumentException for an
     * empty path.
     */
    EBook loadBook(String bookPath);

    Spannable getText(EbResource view, CancellationCallback cancellationCallback);

    Spannable getTextFromString(String html, CancellationCallback cancellationCallback);

    boolean isLoaded(String resourcePath);

    void putDrawable(String resourcePath, Drawable drawable);

    Drawable getDrawable(String resourcePath);

    void setFontResolver(EpubFontResolver resolver);

    void registerTagHandler(String tag, TagNodeHandler handler);

    String getCssContent(String cssFile);

    List<CompiledRule> getCssRules(String resourcePath);

    String resolvePath(String path);
}

/*
 * Holds the state both loaders share, and subclasses must call init() before use. Until then
 * htmlSpanner and linkTagHandler are null, and link listeners, tag handlers and text parsing would
 * fail. Subclasses set filePath and ebook when they load a book, and they supply the CSS text that
 * getCssRules parses. Both caches are plain HashMaps keyed by path and never evicted.
 */
package com.zaltenex.android.ebookviewsdk;

import android.graphics.drawable.Drawable;
import android.text.Spannable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.nightwhistler.htmlspanner.HtmlSpanner;
import net.nightwhistler.htmlspanner.HtmlSpanner.CancellationCallback;
import net.nightwhistler.htmlspanner.TagNodeHandler;
import net.nightwhistler.htmlspanner.css.CompiledRule;

import nl.siegmann.epublib.domain.Book;

/**
 * What both loaders share: the HTML spanner with its link handler, the chapter text cache and the
 * image cache.
 */
public abstract class AbsTextLoader implements ITextLoader {
    protected Map<String, Spannable> textCache = new HashMap<>();
    protected HtmlSpanner htmlSpanner;
    protected String filePath;
    protected EBook ebook;
    protected Book book;
    protected EpubFontResolver fontResolver;
    private LinkTagHandler linkTagHandler;
    private Map<String, Drawable> drawables = new HashMap<>();

    protected void init() {
        htmlSpanner = new HtmlSpanner();
        linkTagHandler = new LinkTagHandler();
        // Anchor tags go to the shared link handler, so a listener set later through
        // setOnLinkClickListener receives link clicks.
        htmlSpanner.registerHandler("a", linkTagHandler);
    }

    @Override
    public boolean isCurrentFile(String bookPath) {
        // While no ebook is loaded, even a matching path counts as not current.
        return ebook != null && bookPath.equals(filePath);
    }

    @Override
    public void setOnLinkClickListener(LinkTagHandler.OnLinkClickListener onLinkClickListener) {
        linkTagHandler.setOnLinkClickListener(onLinkClickListener);
    }

    @Override
    public Spannable getTextFromString(String html, CancellationCallback cancellationCallback) {
        return htmlSpanner.fromHtml(html, cancellationCallback);
    }

    @Override
    public boolean isLoaded(String resourcePath) {
        return drawables.containsKey(resourcePath);
    }

    @Override
    public void putDrawable(String resourcePath, Drawable drawable) {
        drawables.put(resourcePath, drawable);
    }

    @Override
    public Drawable getDrawable(String resourcePath) {
        return drawables.get(resourcePath);
    }

    @Override
    public void setFontResolver(EpubFontResolver resolver) {
        fontResolver = resolver;
    }

    @Override
    public void registerTagHandler(String tag, TagNodeHandler handler) {
        htmlSpanner.registerHandler(tag, handler);
    }

    /**
     * One rule per selector of the stylesheet, e.g. "h1, h2 { color: red }" gives two.
     */
    @Override
    public List<CompiledRule> getCssRules(String resourcePath) {
        List<CompiledRule> rules = new ArrayList<>();
        String css = getCssContent(resourcePath);
        if (css == null) {
            return rules;
        }
        for (String block : css.replaceAll("(?s)/\\*.*?\\*/", "").split("}")) {
            int brace = block.indexOf('{');
            if (brace < 0) {
                continue;
            }
            for (String selector : block.substring(0, brace).split(",")) {
                rules.add(new CompiledRule(selector.trim(), block.substring(brace + 1).trim()));
            }
        }
        return rules;
    }

    /**
     * A path relative to a chapter ("../Images/a.png") as the tail of its entry in the book
     * ("Images/a.png").
     */
    @Override
    public String resolvePath(String path) {
        // Only leading "./" and "../" segments are removed, one per pass. For example,
        // "./../Images/a.png" becomes "Images/a.png", while "Text/../a.png" is returned unchanged.
        while (path.startsWith("../") || path.startsWith("./")) {
            path = path.substring(path.indexOf('/') + 1);
        }
        return path;
    }
}

/*
 * Builds the reading order as a list of chapter entries and keeps a cursor into it. Entries come
 * from the EPUB spine when the EBook has an epubBook, otherwise from the SDK index contents.
 * Navigation by index, href, next or previous moves the cursor. resolveHref resolves links against
 * the current chapter's EPUB href after percent-encoding both sides. getCoverHtml builds a cover
 * page from the same source the entries came from.
 */
package com.zaltenex.android.ebookviewsdk;

import android.text.TextUtils;
import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nl.siegmann.epublib.domain.Author;
import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.domain.Resource;
import nl.siegmann.epublib.domain.Spine;

/**
 * Reading order - Chapter list.
 */
public class PageSpine implements Iterable<PageSpine.SpineEntry> {

    /**
     * Reading order; each entry's EbResource has either epubResource or bookContent set, depending
     * on the source.
     */
    private List<SpineEntry> entries;
    /**
     * Starts at 0 even for an empty list, where getCurrentResource then returns null.
     */
    private int currentIndex = 0;
    private EBook ebook;

    public PageSpine(EBook ebook) {
        this.ebook = ebook;
        entries = new ArrayList<>();
        // With no EPUB book, chapters come from the SDK index and each href is a resource id.
        if (null == ebook.epubBook) {
            List<BookIndexInfo.BookContent> contents = ebook.indexInfo.contents;
            for (int i = 0; i < contents.size(); i++) {
                addContent(contents.get(i));
            }
        } else {
            Book book = ebook.epubBook;
            Spine spine = book.getSpine();
            for (int i = 0; i < spine.size(); i++) {
                addResource(book.getSpine().getResource(i));
            }
        }
    }

    public int getCount() {
        return entries.size();
    }

    /**
     * An out-of-range index leaves currentIndex unchanged.
     */
    public boolean navigateByIndex(int index) {
        if (index < 0 || index >= getCount()) {
            Log.e("PageSpine", "navigateByIndex: " + index + " out of chapter index!");
            return false;
        }
        currentIndex = index;
        return true;
    }

    /**
     * Chars at or above 0x80 and those in the listed set, including '%' and space, are escaped;
     * '/' is not, so path separators survive.
     */
    private static boolean needsEncoding(char c) {
        return ((c >= 0x80) || (c < 0) || (" %$&+,:;=?@<>#[]".indexOf(c) >= 0));
    }

    /**
     * Maps 0-15 to '0'-'9' and 'A'-'F', e.g. 12 gives 'C'.
     */
    private static char toHexChar(int c) {
        return (char) ((c < 10) ? '0' + c : 'A' + (c - 10));
    }

    /**
     * Backslashes become '/'. Each escaped char becomes %XY per UTF-8 byte, e.g. ' ' (0x20) gives
     * "%20" and '#' (0x23) gives "%23". This puts both sides of a comparison or URI resolution in
     * the same form.
     */
    private static String encodePath(String path) {
        final StringBuilder res = new StringBuilder();
        char[] chars = path.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c == '\\') {
                res.append('/');
                continue;
            }
            if (needsEncoding(c)) {
                // A surrogate pair is encoded as one code point, e.g. U+1F600 gives %F0%9F%98%80.
                int n = (Character.isHighSurrogate(c) && i + 1 < chars.length
                        && Character.isLowSurrogate(chars[i + 1])) ? 2 : 1;
                for (byte b : new String(chars, i, n).getBytes(Charset.forName("UTF-8"))) {
                    res.append('%');
                    // For 'é' the UTF-8 bytes are 0xC3 0xA9: 195/16 = 12 gives 'C' and 195%16 = 3
                    // gives '3', so the output is "%C3%A9".
                    res.append(toHexChar((b & 0xFF) / 16));
                    res.append(toHexChar((b & 0xFF) % 16));
                }
                // Skips the low surrogate already encoded.
                i += n - 1;
                continue;
            }
            res.append(c);
        }
        return res.toString();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public EbResource getResourceAt(int index) {
        // Returns null for an empty list or an out-of-range index.
        if (entries.isEmpty() || (index < 0) || (index >= entries.size())) return null;
        return entries.get(index).resource;
    }

    /**
     * Returns the first entry whose raw href ends with the argument; unlike navigateByHref,
     * nothing is encoded here.
     */
    public EbResource findResource(String href) {
        for (int i = 0; i < entries.size(); ++i) {
            if (entries.get(i).getHref().endsWith(href)) return entries.get(i).resource;
        }
        return null;
    }

    public EbResource getCurrentResource() {
        return getResourceAt(currentIndex);
    }

    public EbResource getNextResource() {
        return getResourceAt(currentIndex + 1);
    }

    /**
     * Returns false at the last entry without moving.
     */
    public boolean moveNext() {
        if (currentIndex == (getCount() - 1)) return false;
        ++currentIndex;
        return true;
    }

    public boolean movePrevious() {
        if (currentIndex == 0) return false;
        --currentIndex;
        return true;
    }

    /**
     * Both sides are encoded before the exact comparison, so "Text\ch1.html" matches
     * "Text/ch1.html".
     */
    public boolean navigateByHref(String resourceHref) {
        resourceHref = encodePath(resourceHref);
        for (int i = 0; i < getCount(); ++i) {
            String spineHref = entries.get(i).href;
            spineHref = encodePath(spineHref);
            if (spineHref.equals(resourceHref)) {
                currentIndex = i;
                return true;
            }
        }
        return false;
    }

    /**
     * Returns href unchanged when the current entry has no EPUB resource or its href is null, as
     * for SDK-backed books.
     */
    public String resolveHref(String href) {
        EbResource res = getCurrentResource();
        if (res == null || (res != null && res.epubResource == null) || (res != null && res.epubResource != null && res.epubResource.getHref() == null)) {
            return href;
        }
        String relativeTo = res.epubResource.getHref();
        return resolvePath(href, relativeTo);
    }

    /**
     * E.g. relativeTo "Text/ch1.html" and href "../Images/a.png" give "Images/a.png"; getPath
     * decodes the escapes again, and a parse failure returns href unchanged.
     */
    private static String resolvePath(String href, String relativeTo) {
        try {
            URI hrefUri = new URI(encodePath(relativeTo));
            URI resolved = hrefUri.resolve(encodePath(href));
            String resolvedPath = resolved.getPath();
            return resolvedPath;
        } catch (URISyntaxException | IllegalArgumentException err) {
            return href;
        }
    }

    /**
     * Always false.
     */
    public boolean isLoopable() {
        return false;
    }

    @Override
    public Iterator<SpineEntry> iterator() {
        return entries.iterator();
    }

    private void addResource(Resource res) {
        SpineEntry resource = new SpineEntry(this);
        resource.title = res.getTitle();
        resource.resource.epubResource = res;
        resource.href = res.getHref();
        // The EPUB resource size is truncated to int.
        resource.size = (int) res.getSize();
        entries.add(resource);
    }

    /**
     * SDK entries keep size 0 and use the resource id as their href.
     */
    private void addContent(BookIndexInfo.BookContent res) {
        SpineEntry resource = new SpineEntry(this);
        resource.title = res.chapterTitle;
        resource.resource.bookContent = res;
        resource.href = res.resId;
        entries.add(resource);
    }

    public static class SpineEntry {
        final PageSpine spine;
        String title;
        String href;
        EbResource resource;
        int size;

        public SpineEntry(PageSpine spine) {
            this.spine = spine;
            resource = new EbResource();
        }

        public String getHref() {
            return href;
        }
    }

    /**
     * Picks the source by the presence of epubBook, the same rule the constructor uses.
     */
    public String getCoverHtml() {
        if (ebook.epubBook != null) {
            return buildBookHtml(ebook.epubBook);
        } else {
            return buildCoverHtml(ebook.indexInfo);
        }
    }

    /**
     * With a cover image id, the output holds only that image and drops the title heading;
     * otherwise it holds the title and the creator, or "Unknown author", centered.
     */
    private String buildCoverHtml(BookIndexInfo info) {
        String title = (info.bookName != null) ? info.bookName : "Book without a title";
        String cover = "<html><body><center><h1>" + title + "</h1>";

        if (info.coverImage != null && !TextUtils.isEmpty(info.coverImage.resId)) {
            cover = "<html><body><img src='" + info.coverImage.resId + "'>";
        } else {
            if (!TextUtils.isEmpty(info.creater)) {
                cover += "<h3>" + info.creater + "</h3>";
            } else {
                cover += "<h3>Unknown author</h3>";
            }
            cover += "</center>";
        }
        cover += "</body></html>";

        return cover;
    }

    /**
     * Same layout for EPUB books: the cover image replaces the text, and otherwise each author
     * gets its own h3 as first name, space, last name.
     */
    private String buildBookHtml(Book book) {
        String title = (book.getTitle() != null) ? book.getTitle() : "Book without a title";
        String cover = "<html><body><center><h1>" + title + "</h1>";

        if (book.getCoverImage() == null) {

            if (!book.getMetadata().getAuthors().isEmpty()) {
                for (Author author : book.getMetadata().getAuthors()) {
                    cover += "<h3>" + author.getFirstname() + " " + author.getLastname() + "</h3>";
                }
            } else {
                cover += "<h3>Unknown author</h3>";
            }

            cover += "</center>";

        } else {
            cover = "<html><body><img src='" + book.getCoverImage().getHref() + "'>";
        }

        cover += "</body></html>";
        return cover;
    }
}

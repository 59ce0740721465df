/*
 * Displays a book in a FrameLayout whose only child, a TextView, shows one page at a time. After
 * setFilePath, load() picks a loader by the file's suffix and opens the book on a background
 * thread, then posts the result back to the UI thread. There onLoaded builds the PageSpine,
 * reports the contents and, if display() was already called, goes to the stored chapter and page.
 * showChapter turns the spine's current resource into text, swaps in decoded EPUB images and hands
 * the text to the page strategy, which calls back here to move between chapters. Until a book
 * loads, pageSpine stays null, and navigation calls either store their arguments or do nothing.
 */
package com.zaltenex.android.ebookviewsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.siegmann.epublib.domain.TOCReference;

/**
 * Shows a book page by page: an EPUB (".epub") through EPubTextLoader, any other file through
 * EbTextLoader and the e-book SDK. The book opens in the background; each chapter is cut into
 * pages of the view's size by the PageChangeStrategy.
 */
public class BookView extends FrameLayout {

    public interface OnBookViewListener {
        boolean onTapCenter(BookView bookView);

        boolean onTapLeft(BookView bookView);

        boolean onTapRight(BookView bookView);

        boolean onSwipeNext(BookView bookView);

        boolean onSwipePrevious(BookView bookView);

        /**
         * The book could not be opened: the SDK's response code and message tell why.
         */
        void onPageChanged();

        /**
         * Called on the UI thread once a book has loaded; for an EPUB the list holds one entry per
         * spine entry.
         */
        void onContentsLoaded(List<BookIndexInfo.BookContent> contents);

        void onTapImage(String path);

        /**
         * Called by load() on the calling thread, before the background load starts.
         */
        void onBookOpening();

        /**
         * Called on the UI thread before the null check in onLoaded, so it fires whether or not a
         * book came back.
         */
        void onBookLoaded();
    }

    /**
     * The page strategy sets each page's text here, and spansAt reads this view's layout to
     * hit-test taps.
     */
    private TextView innerView;
    private OnBookViewListener listener;
    /**
     * Built and attached in the constructor; it must be attached before it paginates, because it
     * reads this view's size and inner TextView.
     */
    private PageChangeStrategy strategy;
    /**
     * Chosen again on each load(); it stays null until load() runs.
     */
    private ITextLoader textLoader;
    private String filePath;
    /**
     * Stays null until a book loads; goTo, nextPage, previousPage, getIndex and
     * getProgressPosition all test for it.
     */
    private PageSpine pageSpine;
    private EBook loadedBook;
    /**
     * Lets onLoaded show the page when display() was called before the background load finished.
     */
    private boolean displayRequested;
    /**
     * The requested chapter and page, kept until the book loads; after that the getters read the
     * spine and the strategy instead.
     */
    private int index;
    private int position;
    /**
     * Maps an image's source in the chapter to the cached file it was written to.
     */
    private Map<String, String> imageFiles = new HashMap<>();

    public BookView(Context context) {
        this(context, null);
    }

    public BookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        innerView = new TextView(context);
        innerView.setId(R$id.inner_view);
        // 16 dp converted to pixels; for example, density 2.0 gives 32 px of padding on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        innerView.setPadding(padding, padding, padding, padding);
        innerView.setTextSize(18);
        addView(innerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        strategy = new FixedPagesStrategy();
        strategy.attachView(this);
    }

    public void setOnBookViewListener(OnBookViewListener listener) {
        this.listener = listener;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Opens the book in the background; display() shows it once it is open.
     */
    public void load() {
        // setFilePath must run first. The suffix test ignores case, so "Book.EPUB" also gets
        // EPubTextLoader.
        textLoader = filePath.toLowerCase().endsWith(".epub") ? new EPubTextLoader() : new EbTextLoader();
        textLoader.setOnLinkClickListener(new LinkTagHandler.OnLinkClickListener() {
            @Override
            public void onLinkClicked(String href) {
                // A link changes the page only when the spine can navigate to it, and then the
                // target chapter opens at its first page.
                if (pageSpine != null && pageSpine.navigateByHref(pageSpine.resolveHref(href))) {
                    showChapter(0);
                }
            }
        });
        if (listener != null) {
            listener.onBookOpening();
        }
        // The thread captures the loader chosen by this call, even if the textLoader field is
        // replaced later.
        final ITextLoader loader = textLoader;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final EBook ebook = loader.loadBook(filePath);
                // The result is posted so that onLoaded, which touches views, runs on the UI
                // thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        onLoaded(ebook);
                    }
                });
            }
        }).start();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Records the request; if the book is not loaded yet, onLoaded shows the stored index and
     * position later.
     */
    public void display() {
        displayRequested = true;
        if (loadedBook != null) {
            goTo(index, position);
        }
    }

    private void onLoaded(EBook ebook) {
        if (listener != null) {
            listener.onBookLoaded();
        }
        // When the loader returns no book, the listener gets onPageChanged and pageSpine stays
        // null, so navigation keeps being ignored.
        if (ebook == null) {
            if (listener != null) {
                listener.onPageChanged();
            }
            return;
        }
        // pageSpine must exist before getContents, which iterates over it for EPUB books.
        loadedBook = ebook;
        pageSpine = new PageSpine(ebook);
        if (listener != null) {
            listener.onContentsLoaded(getContents(ebook));
        }
        if (displayRequested) {
            goTo(index, position);
        }
    }

    /**
     * An SDK book returns its own index list. An EPUB gets one entry per spine entry, with the
     * spine href as the entry's resId.
     */
    private List<BookIndexInfo.BookContent> getContents(EBook ebook) {
        if (ebook.epubBook == null) {
            return ebook.indexInfo.contents;
        }
        Map<String, String> titles = new HashMap<>();
        for (TOCReference ref : ebook.epubBook.getTableOfContents().getTocReferences()) {
            // TOC references without a resource are skipped. If two references share an href, the
            // later title overwrites the earlier one.
            if (ref.getResource() != null) {
                titles.put(ref.getResource().getHref(), ref.getTitle());
            }
        }
        List<BookIndexInfo.BookContent> contents = new ArrayList<>();
        for (PageSpine.SpineEntry entry : pageSpine) {
            BookIndexInfo.BookContent content = new BookIndexInfo.BookContent();
            content.resId = entry.href;
            // The title comes from the TOC title for the href, then the spine entry's title, then
            // the href itself; for example, "ch1.xhtml" missing from the TOC and with no title is
            // listed as "ch1.xhtml".
            content.chapterTitle = titles.containsKey(entry.href) ? titles.get(entry.href) : entry.title != null ? entry.title : entry.href;
            contents.add(content);
        }
        return contents;
    }

    /**
     * Shows the given page of the spine's current chapter; Integer.MAX_VALUE is its last page.
     * A book without chapters shows its cover page.
     */
    void showChapter(int page) {
        // A null current resource means the spine has no chapter to show, so the cover HTML is
        // rendered instead.
        EbResource resource = pageSpine.getCurrentResource();
        Spannable text = resource == null ? textLoader.getTextFromString(pageSpine.getCoverHtml(), null) : textLoader.getText(resource, null);
        // Images are swapped in before setContent, because pagination lays out the text with
        // whatever drawables the spans hold at that moment.
        loadImages(text);
        strategy.setContent(text);
        // The strategy clamps the page to the chapter's range; with 5 pages, Integer.MAX_VALUE
        // becomes page 4.
        strategy.setPageIndex(page);
    }

    /**
     * Reads the chapter's images from the EPUB into drawables, and keeps each as a file whose
     * path the image span then carries (a tap hands it to the listener).
     */
    private void loadImages(Spannable text) {
        // Only EPUB books get their images loaded here; SDK books keep the spans as the loader
        // made them.
        if (loadedBook == null || loadedBook.epubBook == null) {
            return;
        }
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        final File dir = new File(getContext().getCacheDir(), "book_images");
        ResourceLoader resourceLoader = new ResourceLoader(filePath);
        for (ImageSpan span : spans) {
            final String src = span.getSource();
            // Spans with no source, and sources whose drawable the loader already holds, are not
            // read again.
            if (src == null || textLoader.isLoaded(src)) {
                continue;
            }
            // Each callback writes the resource to the cache folder, decodes it and stores the
            // drawable in the loader.
            resourceLoader.addCallback(textLoader.resolvePath(src), new ResourceLoader$ResourceCallback() {
                @Override
                public void onResource(String name, InputStream in) throws IOException {
                    dir.mkdirs();
                    // Slashes become underscores so that every image lands directly in the folder;
                    // for example, "images/fig1.png" becomes "images_fig1.png".
                    File file = new File(dir, name.replace('/', '_'));
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int n;
                    // Copies in 8 KB chunks until read returns -1 at end of stream.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    // If decoding fails, no drawable is stored and the span keeps the drawable it
                    // had.
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    if (bitmap != null) {
                        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                        // The bounds are set to the bitmap's pixel size, since ImageSpan draws its
                        // drawable within these bounds.
                        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        textLoader.putDrawable(src, drawable);
                        // The drawable is also stored under the file path, which becomes the new
                        // span's source.
                        textLoader.putDrawable(file.getPath(), drawable);
                        imageFiles.put(src, file.getPath());
                    }
                }
            });
        }
        // A read error is only logged, so images decoded before it, or on earlier visits, are
        // still swapped in below.
        try {
            resourceLoader.loadResources();
        } catch (IOException e) {
            Log.e("BookView", "loadImages: " + e);
        }
        // Runs over every span, including those skipped above as already loaded, so images cached
        // on an earlier visit are applied again to freshly built text.
        for (ImageSpan span : spans) {
            Drawable drawable = textLoader.getDrawable(span.getSource());
            // The identity check skips spans that already hold this drawable.
            if (drawable != null && span.getDrawable() != drawable) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                text.removeSpan(span);
                // The replacement covers the same range, and its source is the cached file path
                // that imageSpansAt callers read from a tapped span.
                text.setSpan(new ImageSpan(drawable, imageFiles.get(span.getSource())), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * On a resize after a book has loaded, the current chapter is paginated again and the page
     * holding the current text is kept.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (loadedBook != null) {
            // Posted, so the text is not changed from inside the layout pass that reports the new
            // size.
            post(new Runnable() {
                @Override
                public void run() {
                    strategy.reset();
                }
            });
        }
    }

    TextView getInnerView() {
        return innerView;
    }

    public PageSpine getPageSpine() {
        return pageSpine;
    }

    /**
     * Before a book loads, returns the index stored by setIndex or goTo.
     */
    public int getIndex() {
        return pageSpine == null ? index : pageSpine.getCurrentIndex();
    }

    /**
     * Once loaded, this is the page index within the current chapter, starting at 0.
     */
    public int getProgressPosition() {
        return pageSpine == null ? position : strategy.getCurrentPage();
    }

    /**
     * At the first page of a chapter, the strategy moves to the last page of the previous chapter,
     * if there is one.
     */
    public void previousPage() {
        if (pageSpine != null) {
            strategy.prevPage();
        }
    }

    public void nextPage() {
        if (pageSpine != null) {
            strategy.nextPage();
        }
    }

    /**
     * Goes to a page of a chapter; an index out of the spine keeps the current chapter.
     */
    public void goTo(int chapter, int pos) {
        // Before a book loads, this only stores the chapter and page; they are shown only once
        // display() has been called too.
        if (pageSpine == null) {
            index = chapter;
            position = pos;
            return;
        }
        // The page is then clamped into the resulting chapter's page count by showChapter.
        pageSpine.navigateByIndex(chapter);
        showChapter(pos);
    }

    public List<ClickableSpan> clickableSpansAt(float x, float y) {
        return spansAt(x, y, ClickableSpan.class);
    }

    public List<ImageSpan> imageSpansAt(float x, float y) {
        return spansAt(x, y, ImageSpan.class);
    }

    /**
     * Converts a touch point in the inner view's coordinates to a text offset on the shown page
     * and returns the spans of that type covering it.
     */
    private <T> List<T> spansAt(float x, float y, Class<T> type) {
        Layout layout = innerView.getLayout();
        // With no layout yet, or with plain text, there are no spans to return, so an empty list
        // comes back.
        if (layout == null || !(innerView.getText() instanceof Spanned)) {
            return new ArrayList<>();
        }
        // Top padding is removed and scroll is added, so y is measured in the layout's own
        // coordinates.
        int line = layout.getLineForVertical((int) y - innerView.getTotalPaddingTop() + innerView.getScrollY());
        int offset = layout.getOffsetForHorizontal(line, x - innerView.getTotalPaddingLeft());
        // Arrays.asList returns a fixed-size list, so callers cannot add to it or remove from it.
        return Arrays.asList(((Spanned) innerView.getText()).getSpans(offset, offset, type));
    }
}

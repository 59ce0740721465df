package com.zaltenex.android.ebookviewsdk;

import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Cuts a chapter into pages that fit the view, and turns them; past the first or last page it
 * goes on to the previous or next chapter.
 */
public class FixedPagesStrategy implements PageChangeStrategy {
    private BookView bookView;
    private Spanned content = new SpannableString("");
    private List<Integer> pageOffsets = new ArrayList<>();
    private int pageIndex;

    /**
     * Cuts the pages again for the view's current size, staying on the page that holds the text
     * shown now.
     */
    @Override
    public void reset() {
        int offset = pageOffsets.isEmpty() ? 0 : pageOffsets.get(pageIndex);
        paginate();
        pageIndex = 0;
        while (pageIndex + 1 < pageOffsets.size() && pageOffsets.get(pageIndex + 1) <= offset) {
            pageIndex++;
        }
        show();
    }

    @Override
    public void setPageIndex(int index) {
        pageIndex = Math.max(0, Math.min(index, pageOffsets.size() - 1));
        show();
    }

    @Override
    public void setContent(Spanned spanned) {
        content = spanned;
        paginate();
        pageIndex = 0;
    }

    @Override
    public void attachView(BookView bookView) {
        this.bookView = bookView;
    }

    @Override
    public int getCurrentPage() {
        return pageIndex;
    }

    @Override
    public void prevPage() {
        if (pageIndex > 0) {
            pageIndex--;
            show();
        } else {
            prevChapter();
        }
    }

    @Override
    public void nextPage() {
        if (pageIndex < pageOffsets.size() - 1) {
            pageIndex++;
            show();
        } else {
            nextChapter();
        }
    }

    @Override
    public void prevChapter() {
        if (bookView.getPageSpine().movePrevious()) {
            bookView.showChapter(Integer.MAX_VALUE);
        }
    }

    @Override
    public void nextChapter() {
        if (bookView.getPageSpine().moveNext()) {
            bookView.showChapter(0);
        }
    }

    /**
     * A page ends before the first line that would reach below the view; without a size yet the
     * chapter is one page.
     */
    private void paginate() {
        pageOffsets.clear();
        pageOffsets.add(0);
        TextView textView = bookView.getInnerView();
        int width = bookView.getWidth() - textView.getTotalPaddingLeft() - textView.getTotalPaddingRight();
        int height = bookView.getHeight() - textView.getTotalPaddingTop() - textView.getTotalPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        StaticLayout layout = new StaticLayout(content, textView.getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), textView.getIncludeFontPadding());
        int pageTop = 0;
        for (int line = 0; line < layout.getLineCount(); line++) {
            if (layout.getLineBottom(line) - pageTop > height && layout.getLineStart(line) > pageOffsets.get(pageOffsets.size() - 1)) {
                pageOffsets.add(layout.getLineStart(line));
                pageTop = layout.getLineTop(line);
            }
        }
    }

    private void show() {
        int start = pageOffsets.get(pageIndex);
        int end = pageIndex + 1 < pageOffsets.size() ? pageOffsets.get(pageIndex + 1) : content.length();
        bookView.getInnerView().setText(content.subSequence(start, end));
    }
}

package net.nightwhistler.htmlspanner;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;

import org.xml.sax.XMLReader;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the HtmlSpanner library (HTML to Spannable), which no registry serves: the
 * (X)HTML body goes through android.text.Html. Handlers registered for a tag get the span of each
 * element: "a" with its href (in place of the URLSpan), "img" with its src (the ImageSpan stays),
 * other tags Html does not know with no attribute.
 */
public class HtmlSpanner {

    public interface CancellationCallback {
        boolean isCancelled();
    }

    private final Map<String, TagNodeHandler> handlers = new HashMap<>();

    public void registerHandler(String tag, TagNodeHandler handler) {
        handlers.put(tag.toLowerCase(), handler);
    }

    public Spannable fromHtml(Reader reader, CancellationCallback cancellationCallback) throws IOException {
        StringWriter html = new StringWriter();
        char[] buffer = new char[4096];
        int n;
        while ((n = reader.read(buffer)) > 0) {
            html.write(buffer, 0, n);
        }
        return fromHtml(html.toString(), cancellationCallback);
    }

    public Spannable fromHtml(String html, CancellationCallback cancellationCallback) {
        if (cancellationCallback != null && cancellationCallback.isCancelled()) {
            return new SpannableStringBuilder();
        }
        SpannableStringBuilder result = new SpannableStringBuilder(Html.fromHtml(body(html), null, new UnknownTagHandler()));
        TagNodeHandler linkHandler = handlers.get("a");
        if (linkHandler != null) {
            for (URLSpan span : result.getSpans(0, result.length(), URLSpan.class)) {
                int start = result.getSpanStart(span);
                int end = result.getSpanEnd(span);
                result.removeSpan(span);
                linkHandler.handleTagNode("a", span.getURL(), result, start, end);
            }
        }
        TagNodeHandler imageHandler = handlers.get("img");
        if (imageHandler != null) {
            for (ImageSpan span : result.getSpans(0, result.length(), ImageSpan.class)) {
                imageHandler.handleTagNode("img", span.getSource(), result, result.getSpanStart(span), result.getSpanEnd(span));
            }
        }
        return result;
    }

    /**
     * The part between the body tags, so that head, title and style text stay out of the page.
     */
    private static String body(String html) {
        String lower = html.toLowerCase();
        int open = lower.indexOf("<body");
        if (open < 0) {
            return html;
        }
        int start = lower.indexOf('>', open) + 1;
        int end = lower.lastIndexOf("</body");
        return html.substring(start, end > start ? end : html.length());
    }

    private class UnknownTagHandler implements Html.TagHandler {
        private final Deque<Integer> starts = new ArrayDeque<>();

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            TagNodeHandler handler = handlers.get(tag.toLowerCase());
            if (handler == null || !(output instanceof SpannableStringBuilder)) {
                return;
            }
            if (opening) {
                starts.push(output.length());
            } else if (!starts.isEmpty()) {
                handler.handleTagNode(tag, null, (SpannableStringBuilder) output, starts.pop(), output.length());
            }
        }
    }
}

package com.app.utils.htmlparser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for an HTML parser library (com.app.utils.htmlparser) that isn't served. Splits HTML
 * into text and image elements in document order: img tags become images, everything between
 * them becomes text with the other tags dropped, line breaks kept and the common entities decoded.
 */
public class HtmlParser {

    private static final Pattern IMG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern SRC = Pattern.compile("src\\s*=\\s*[\"']?([^\"'\\s>]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern BREAK = Pattern.compile("<br\\s*/?>|</p>|</div>|</li>", Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG = Pattern.compile("<[^>]*>");

    /**
     * For example "<p>a&lt;b</p><img src='x.png'/>c" gives text "a<b", image "x.png", text "c".
     */
    public static List<HtmlElement> parse(String html) {
        List<HtmlElement> elements = new ArrayList<>();
        Matcher img = IMG.matcher(html);
        int start = 0;
        while (img.find()) {
            addText(elements, html.substring(start, img.start()));
            Matcher src = SRC.matcher(img.group());
            if (src.find()) {
                elements.add(new HtmlElement(HtmlElement.TYPE_IMG, src.group(1)));
            }
            start = img.end();
        }
        addText(elements, html.substring(start));
        return elements;
    }

    private static void addText(List<HtmlElement> elements, String html) {
        String text = TAG.matcher(BREAK.matcher(html).replaceAll("\n")).replaceAll("")
                .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&")
                .trim();
        if (!text.isEmpty()) {
            elements.add(new HtmlElement(HtmlElement.TYPE_TEXT, text));
        }
    }
}

package com.app.utils.htmlparser;

/**
 * Stand-in for an HTML parser library (com.app.utils.htmlparser) that isn't served. One element
 * of parsed HTML: a run of text or an image.
 */
public class HtmlElement {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMG = 1;

    public final int type;

    // The text of a text element, the src of an image.
    public final String content;

    public HtmlElement(int type, String content) {
        this.type = type;
        this.content = content;
    }
}

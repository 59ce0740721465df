package net.nightwhistler.htmlspanner;

import android.text.SpannableStringBuilder;

/**
 * Stands in for the HtmlSpanner library's tag handler (see HtmlSpanner): it is handed each
 * element of its tag with the text range the element spans.
 */
public abstract class TagNodeHandler {

    /**
     * attribute is the href of an "a", the src of an "img", else null.
     */
    public abstract void handleTagNode(String tag, String attribute, SpannableStringBuilder builder, int start, int end);
}

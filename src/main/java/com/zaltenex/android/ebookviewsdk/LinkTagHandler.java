/*
 * A tag handler for the HTML spanner that marks a link's range in the builder with a clickable
 * span. The listener is read at click time, so one set after the text was built still applies.
 */
package com.zaltenex.android.ebookviewsdk;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import net.nightwhistler.htmlspanner.TagNodeHandler;

/**
 * Makes each link of a chapter a ClickableSpan that hands its href to the listener.
 */
public class LinkTagHandler extends TagNodeHandler {
    private OnLinkClickListener listener;

    public interface OnLinkClickListener {
        void onLinkClicked(String href);
    }

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleTagNode(String tag, final String href, SpannableStringBuilder builder, int start, int end) {
        // A link with no href, or with an empty range, gets no span.
        if (href == null || start >= end) {
            return;
        }
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Clicks do nothing until a listener is set.
                if (listener != null) {
                    listener.onLinkClicked(href);
                }
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}

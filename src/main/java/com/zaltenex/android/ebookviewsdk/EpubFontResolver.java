package com.zaltenex.android.ebookviewsdk;

/**
 * The font resolver a loader is given (ITextLoader.setFontResolver). The HTML spanner in use
 * renders the platform's fonts, so it resolves nothing of its own yet.
 */
public class EpubFontResolver {
}

/*
 * Callbacks a host activity implements to hear ReadingFragment's responses, signing failures,
 * center taps, contents and tapped images.
 */
package com.zaltenex.android.ebookviewsdk;

import java.util.List;

public interface ReadingFragment$OnReadingFragmentListener {
   void onResponse(int code, String msg);

   void onSignFailed(int code, String msg);

   boolean onCenterTapped();

   void onBookContents(List<BookIndexInfo.BookContent> contents);

   void onImageTapped(String path);
}

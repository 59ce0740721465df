/*
 * Turns touch gestures on a BookView into calls on its OnBookViewListener. Mostly horizontal
 * flings become previous or next swipes. A tap first goes to any clickable spans under the finger,
 * then reports the source of an image span there, and otherwise is classed as a left, right or
 * center tap by its x position.
 */
package com.zaltenex.android.ebookviewsdk;

import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.List;

public class BookViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    private BookView bookView;
    private BookView.OnBookViewListener bookViewListener;

    public BookViewGestureListener(BookView bookView, BookView.OnBookViewListener bookViewListener) {
        this.bookView = bookView;
        this.bookViewListener = bookViewListener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the gesture, so the detector keeps delivering the later events
        // that flings and taps depend on.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float diffX = e2.getX() - e1.getX();
        float diffY = e2.getY() - e1.getY();
        // Only mostly horizontal flings are handled by the listener
        if (Math.abs(diffX) > Math.abs(diffY)) {
            // A positive diffX means the finger moved right, for example from x=100 to x=400,
            // which turns back a page.
            if (diffX > 0) {
                return bookViewListener.onSwipePrevious(bookView);
            } else {
                return bookViewListener.onSwipeNext(bookView);
            }
        } else {
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        List<ClickableSpan> clickableSpans = bookView.clickableSpansAt(e.getX(), e.getY());
        Log.d("BookViewGestureListener", "Got " + clickableSpans.size() + " ClickableSpans.");
        if (clickableSpans.size() > 0) {
            // Every span at the point is clicked, not just the first.
            for (ClickableSpan span : clickableSpans) {
                span.onClick(bookView);
            }
            return true;
        } else {
            List<ImageSpan> imageSpans = bookView.imageSpansAt(e.getX(), e.getY());
            if (imageSpans.size() > 0) {
                // Only the first image span's source is used. An empty source falls through to
                // edge handling.
                String imageSource = imageSpans.get(0).getSource();
                if (bookViewListener != null && !TextUtils.isEmpty(imageSource)) {
                    bookViewListener.onTapImage(imageSource);
                    return true;
                }
            }
            // Taps within 30% of the width from either edge count as edge taps
            int pageEdgeWidth = (int) (bookView.getWidth() * 0.3);
            if (e.getX() < pageEdgeWidth) {
                return bookViewListener.onTapLeft(bookView);
            } else if (e.getX() > bookView.getWidth() - pageEdgeWidth) {
                return bookViewListener.onTapRight(bookView);
            }
            return bookViewListener.onTapCenter(bookView);
        }
    }
}

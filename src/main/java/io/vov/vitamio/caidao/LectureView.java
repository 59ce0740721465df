/*
 * Creates a WebView filling the layout in code and watches its touches with a GestureDetector
 * without consuming them, so the page still scrolls and follows links. A confirmed single tap is
 * passed on with the LectureView as the clicked view. destroyWebView ends the view's use: it is
 * removed from the layout and destroyed.
 */
package io.vov.vitamio.caidao;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.Collections;

/**
 * A lecture (or a tip's content) in a web view: HTML, or a page loaded with a cookie. A tap on it
 * goes to the lecture click listener.
 */
public class LectureView extends RelativeLayout {
    private WebView webView;
    private OnClickListener lectureClickListener;

    public LectureView(Context context) {
        super(context);
        init(context);
    }

    public LectureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LectureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // onSingleTapConfirmed waits until a double tap is ruled out, so a double tap never counts
        // as a click.
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (lectureClickListener != null) {
                    lectureClickListener.onClick(LectureView.this);
                }
                return true;
            }
        });
        webView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                // False leaves the event to the WebView itself.
                return false;
            }
        });
    }

    public void setLactureOnClickListener(OnClickListener listener) {
        lectureClickListener = listener;
    }

    public void setContentHtml(String html) {
        // Null loads an empty page.
        webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
    }

    public void setContentHtml(String url, String cookie) {
        if (TextUtils.isEmpty(url)) {
            clearWebView();
        } else {
            // The cookie goes as a request header for this load only.
            webView.loadUrl(url, Collections.singletonMap("Cookie", cookie));
        }
    }

    public void clearWebView() {
        webView.loadUrl("about:blank");
        // History is cleared so going back can't return to the earlier content.
        webView.clearHistory();
    }

    public void destroyWebView() {
        // Taken out of the layout before it is destroyed.
        removeView(webView);
        webView.destroy();
    }
}

/*
 * Shows one content entry at a time in a container view that starts hidden, and queues any entry
 * that arrives while another is visible. When an entry is shown, its type sets the title, the
 * answer icon, the scroll-area height and the theme, and an automatic hide is scheduled for 5000
 * ms later. Each scheduled hide is a handler message carrying a token, and it takes effect only if
 * that token still equals delayToken. Touch events on the scroll container cancel the pending hide
 * and reschedule it for 3000 ms after the finger lifts. A dismissal shows the next queued entry if
 * there is one, and otherwise hides the view.
 */
package com.zaltenex.liveclass.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.TextPaint;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltenex.liveclass.R;
import com.yy.android.educommon.utils.DisplayUtils;
import com.zaltenex.liveclass.util.StringUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

public class BarrageWindow {
    private Context context;
    private View containerView;
    private ImageView answerIcon;
    private TextView titleText;
    private MyScrollView scrollContainer;
    private TextView contentText;

    private View anchorView;

    /**
     * Bumped by both scheduleAutoHide and cancelAutoHide, so any hide message already queued
     * carries an older value and is ignored when it arrives.
     */
    Long delayToken = 0L;
    /**
     * Messages carry the token they were scheduled with in msg.obj.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            synchronized (this) {
                // only the most recently scheduled hide request is honoured
                if ((Long) msg.obj == delayToken) {
                    dismissCurrent();
                }
            }
        }
    };

    /**
     * Holds the entry on screen, which dismissCurrent dereferences without a null check; it must
     * therefore be set by displayEntry before any hide fires.
     */
    private BarrageWindow$ContentEntity currentEntry = null;
    private int maxTextWidth;
    /**
     * FIFO of entries that arrived while the window was visible; dismissCurrent drains it one
     * entry per hide.
     */
    private ConcurrentLinkedQueue<BarrageWindow$ContentEntity> pendingEntries = new ConcurrentLinkedQueue<>();

    /**
     * Guards delayPending together with the token bump, so cancelAutoHide sees a consistent
     * pending flag.
     */
    private byte[] lock = new byte[0];
    private boolean delayPending = false;
    private BarrageWindow$AnswerListener answerListener = null;

    public BarrageWindow(Context context, View containerView) {
        this.context = context;
        this.containerView = containerView;
        // Starting hidden makes the first showEntry call display its entry at once instead of
        // queuing it.
        this.containerView.setVisibility(View.GONE);

        answerIcon = (ImageView) this.containerView.findViewById(R.id.answer_icon);
        titleText = (TextView) this.containerView.findViewById(R.id.title_text);
        scrollContainer = (MyScrollView) this.containerView.findViewById(R.id.content_parent);
        contentText = (TextView) this.containerView.findViewById(R.id.content_text);
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The text is capped at 42% of the screen width: on a 1080 px screen, 1080 × 0.7 × 0.6 =
        // 453.6, which truncates to 453 px.
        maxTextWidth = (int) (DisplayUtils.getScreenWidth(context) * 0.7 * 0.60);
        contentText.setMaxWidth(maxTextWidth);

        // A finger down or moving keeps the entry up, and lifting or cancelling restarts a shorter
        // 3000 ms countdown; only ACTION_OUTSIDE is reported as consumed.
        scrollContainer.setDispatchTouchEvent(new MyScrollView$DispatchTouchEventListener() {
            @Override
            public boolean onDispatchTouchEvent(MotionEvent event) {
                Log.i("555", "onTouch : " + event.getAction());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        cancelAutoHide();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        scheduleAutoHide(3000);
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * The earlier message is not removed from the handler; it becomes stale because the token
     * moves on, so only this newest message can dismiss.
     */
    private void scheduleAutoHide(long ms) {
        synchronized (lock) {
            delayPending = true;

            synchronized (delayToken) {
                delayToken++;

                Message message = handler.obtainMessage(1);
                message.obj = delayToken;

                handler.sendMessageDelayed(message, ms);
            }
        }
    }

    /**
     * Fills every view from scratch, so an entry never inherits the previous entry's title, icon
     * or height.
     */
    private void displayEntry(BarrageWindow$ContentEntity entry) {
        this.currentEntry = entry;
        // Resets scrolling so a new entry starts at its top even if the previous one was scrolled.
        scrollContainer.setScrollY(0);

        if (currentEntry.type == 3) {
            titleText.setText(entry.getTitle());
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }

        if (currentEntry.type == 1 || currentEntry.type == 2) {
            answerIcon.setVisibility(View.VISIBLE);
        } else {
            answerIcon.setVisibility(View.GONE);
        }

        contentText.setText(entry.getContent());

        TextPaint textPaint = contentText.getPaint();
        // Rough wrapped-line estimate: a desired width of 1000 px over a 453 px limit is 2.2,
        // which rounds to 2, and adding 1 gives 3 lines; type 3 adds one more line for its title.
        int lineCount = Math.round((Layout.getDesiredWidth(entry.getContent(), textPaint) / maxTextWidth)) + 1;
        if (currentEntry.type == 3) {
            lineCount += 1;
        }

        String messageString = entry.getContent().toString();
        // Each explicit newline adds a line the width estimate cannot see.
        int newLineCount = StringUtils.countOccurrences(messageString, "\n");
        lineCount += newLineCount;

        ViewGroup.LayoutParams params = scrollContainer.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // Above three estimated lines, the area is fixed at three line heights plus top and bottom
        // padding plus 10 px, and the rest scrolls; otherwise it wraps its content.
        if (lineCount > 3 && scrollContainer != null) {
            int height = contentText.getLineHeight() * 3 + context.getResources().getDimensionPixelSize(R.dimen.lc_barrage_window_content_padding) * 2 + 10;
            params.height = height;
        }
        scrollContainer.setLayoutParams(params);

        applyTheme();

        // Without an anchor the entry becomes current but is neither shown nor given a hide timer.
        if (anchorView != null) {
            // Only type 1 entries report showing to the listener, matching the dismissal report in
            // dismissCurrent.
            if (currentEntry.type == 1 && answerListener != null) {
                answerListener.onAnswerShow(currentEntry.getId());
            }

            show();
            // A fresh 5000 ms timer replaces any older one, including when a queued entry follows
            // a dismissal.
            scheduleAutoHide(5000);
        }
    }

    private boolean isVisible() {
        synchronized (containerView) {
            return containerView.getVisibility() == View.VISIBLE;
        }
    }

    private void applyTheme() {
        if (currentEntry.type == 1 || currentEntry.type == 2) {
            containerView.setBackgroundResource(R.drawable.lc_bg_answer);
            titleText.setTextColor(Color.parseColor("#434343"));
            contentText.setTextColor(Color.parseColor("#434343"));
        } else {
            containerView.setBackgroundColor(context.getResources().getColor(R.color.lc_channel_activity_bar_bg_color));
            titleText.setTextColor(Color.WHITE);
            contentText.setTextColor(Color.WHITE);
        }
    }

    /**
     * Invalidates the outstanding hide only if one is pending; once invalidated, a repeat call
     * does nothing.
     */
    final void cancelAutoHide() {
        synchronized (lock) {
            if (delayPending) {
                delayPending = false;
                synchronized (delayToken) {
                    delayToken++;
                }
            }
        }
    }

    public void show() {
        synchronized (containerView) {
            containerView.setVisibility(View.VISIBLE);
        }
    }

    public void setAnchorView(View view) {
        this.anchorView = view;
    }

    /**
     * The anchor is replaced even when the entry is queued, so the latest anchor applies to
     * whatever is displayed next.
     */
    public void showEntry(View anchorView, BarrageWindow$ContentEntity entry) {
        setAnchorView(anchorView);

        if (!isVisible()) {
            displayEntry(entry);
        } else {
            pendingEntries.offer(entry);
        }
    }

    public void setAnswerListener(BarrageWindow$AnswerListener answerListener) {
        this.answerListener = answerListener;
    }

    /**
     * Reached from the handler once a hide token matches; a queued entry is displayed in place of
     * hiding, and it schedules its own timer.
     */
    public void dismissCurrent() {
        if (currentEntry.type == 1 && answerListener != null) {
            answerListener.onAnswerDismiss(currentEntry.getId());
        }

        if (pendingEntries.isEmpty()) {
            synchronized (containerView) {
                containerView.setVisibility(View.GONE);
                // Clears delayPending so a later touch-up does not count as cancelling a live
                // timer.
                cancelAutoHide();
            }
        } else {
            BarrageWindow$ContentEntity p = pendingEntries.poll();
            displayEntry(p);
        }
    }
}

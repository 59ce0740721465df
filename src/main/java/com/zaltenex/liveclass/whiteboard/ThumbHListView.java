/*
 * A horizontal scroll view whose single row holds one square text tile per frame. layoutFrames
 * rebuilds the row from scratch on every change to the frame list or to the selection. It asks the
 * whiteboard service for each frame's type, so the service must be set before frames are laid out.
 * pause defers rebuilding, and resume does one deferred rebuild.
 */
package com.zaltenex.liveclass.whiteboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltenex.liveclass.R;
import com.zaltenex.whiteboard.FrameInfo;
import com.zaltenex.whiteboard.WhiteboardService;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the whiteboard's pages, numbered in order, marked as audio or video pages, with the
 * selected one highlighted. While paused, a new list is only kept, and laid out on resume.
 */
public class ThumbHListView extends HorizontalScrollView {
    private final LinearLayout row;
    private WhiteboardService whiteboardService;
    private ThumbAdapter$ThumbItemListener listener;
    private List<FrameInfo> frames = new ArrayList<>();
    private String selected;
    private boolean paused;
    private boolean stale;

    public ThumbHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setWhiteboardService(WhiteboardService whiteboardService) {
        this.whiteboardService = whiteboardService;
    }

    public void setOnFrameClickedListener(ThumbAdapter$ThumbItemListener listener) {
        this.listener = listener;
    }

    public void setFrames(List<FrameInfo> frames) {
        // Copies the list, so later changes to the caller's list do not alter what is shown.
        this.frames = new ArrayList<>(frames);
        layoutFrames();
    }

    public void setSelect(String frameId) {
        selected = frameId;
        layoutFrames();
    }

    public void clearFrames() {
        frames.clear();
        layoutFrames();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        if (stale) {
            layoutFrames();
        }
    }

    private void layoutFrames() {
        // stale ends true only when a rebuild was skipped while paused, so resume rebuilds once
        // however many changes came in between.
        stale = paused;
        if (paused) {
            return;
        }
        row.removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.lc_wb_thumb_size);
        for (int i = 0; i < frames.size(); i++) {
            final String frameId = frames.get(i).frameId;
            int type = whiteboardService.getFrameType(frameId);
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setTextColor(0xFFFFFFFF);
            // Numbers count from 1 in list order. Type 1 picks the audio string, type 2 the video
            // string, and any other type the page string: the third frame of type 2 gets the video
            // string with 3.
            item.setText(getResources().getString(type == 1 ? R.string.lc_wb_thumb_audio : type == 2 ? R.string.lc_wb_thumb_video : R.string.lc_wb_thumb_page, i + 1));
            // A null selection matches no frame, so then no tile is highlighted.
            item.setBackgroundResource(frameId.equals(selected) ? R.drawable.lc_wb_thumb_selected : R.drawable.lc_wb_thumb_normal);
            // Each tile captures its own frameId, and the listener is read at click time, so a
            // listener set after layout still gets clicks.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFrameClicked(frameId);
                    }
                }
            });
            row.addView(item, new LinearLayout.LayoutParams(size, size));
        }
    }
}

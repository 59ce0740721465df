/*
 * Fragment that keeps a rolling window of the last MAX_LINES chat lines and shows them
 * newline-joined in one text view. Lines are buffered in a list even while no text view exists, so
 * onCreateView can draw them at once. A tap on the text asks the presenter to open the full
 * history, and the presenter must be set before onCreateView.
 */
package com.zaltenex.liveclass.chat;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltenex.liveclass.R;
import com.zaltenex.liveclass.mvp.BaseView;

import java.util.LinkedList;

/**
 * Shows the last four chat lines.
 */
public class ChatHistoryMinView extends Fragment implements BaseView<ChatHistoryMinPresenter> {
    private static final int MAX_LINES = 4;
    private ChatHistoryMinPresenter presenter;
    /**
     * The list is ordered oldest first and holds at most MAX_LINES entries after each addMessage.
     */
    private final LinkedList<String> lines = new LinkedList<>();
    private TextView textView;

    @Override
    public void setPresenter(ChatHistoryMinPresenter presenter) {
        this.presenter = presenter;
    }

    final void addMessage(String text) {
        lines.add(text);
        // Dropping one line per add keeps the size at MAX_LINES, so a fifth line pushes out the
        // first and leaves lines two to five.
        if (lines.size() > MAX_LINES) {
            lines.removeFirst();
        }
        // textView is null before onCreateView, but the line is still kept for the first draw.
        if (textView != null) {
            textView.setText(TextUtils.join("\n", lines));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.lc_fragment_chat_history_min, container, false);
        textView = (TextView) root.findViewById(R.id.lc_chat_min_text);
        // Lines that were buffered before the view existed appear straight away.
        textView.setText(TextUtils.join("\n", lines));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openFullHistory();
            }
        });
        presenter.start();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.end();
    }
}

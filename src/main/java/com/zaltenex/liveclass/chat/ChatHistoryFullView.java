/*
 * Fragment that gathers every chat line into one text view inside a scroll view and keeps the
 * newest line in sight. Its presenter must be set before onCreateView, which binds both widgets
 * and only then starts the presenter. Messages therefore arrive only once textView exists, and
 * onDestroyView ends them.
 */
package com.zaltenex.liveclass.chat;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltenex.liveclass.R;
import com.zaltenex.liveclass.mvp.BaseView;

/**
 * The whole chat, scrolled to its last line as lines come.
 */
public class ChatHistoryFullView extends Fragment implements BaseView<ChatHistoryFullPresenter> {
    private ChatHistoryFullPresenter presenter;
    private ScrollView scrollView;
    private TextView textView;

    @Override
    public void setPresenter(ChatHistoryFullPresenter presenter) {
        this.presenter = presenter;
    }

    final void addMessage(String text) {
        // Only lines after the first get a separating newline, so after "a" and "b" the text is
        // "a\nb" with no leading blank line.
        if (textView.length() > 0) {
            textView.append("\n");
        }
        textView.append(text);
        // The scroll is posted so that it runs after the appended text has been laid out and the
        // new height is known.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.lc_fragment_chat_history_full, container, false);
        scrollView = (ScrollView) root.findViewById(R.id.lc_chat_full_scroll);
        textView = (TextView) root.findViewById(R.id.lc_chat_full_text);
        // The presenter is started after the views are found because addMessage uses scrollView
        // and textView directly.
        presenter.start();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.end();
    }
}

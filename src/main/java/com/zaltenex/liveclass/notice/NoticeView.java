/*
 * A fragment holding one notice line, which the presenter shows or hides. onCreateView inflates
 * the layout and finds the text view, then starts the presenter, and onDestroyView ends it.
 * showNotice and hideNotice need onCreateView to have run, because noticeText is null before that.
 */
package com.zaltenex.liveclass.notice;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltenex.liveclass.R;
import com.zaltenex.liveclass.mvp.BaseView;

public class NoticeView extends Fragment implements BaseView<NoticePresenter> {
    private NoticePresenter presenter;
    private TextView noticeText;

    @Override
    public void setPresenter(NoticePresenter presenter) {
        this.presenter = presenter;
    }

    final void showNotice(String content) {
        noticeText.setText(content);
        noticeText.setVisibility(View.VISIBLE);
    }

    final void hideNotice() {
        noticeText.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.lc_fragment_notice, container, false);
        noticeText = (TextView) root.findViewById(R.id.lc_notice_text);
        // Starts the presenter only after noticeText is set, so a callback that arrives once the
        // listener is added finds the text view in place.
        presenter.start();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.end();
    }
}

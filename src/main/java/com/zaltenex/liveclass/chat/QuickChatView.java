/*
 * Fragment that builds one tappable item per phrase from a string-array resource and shows or
 * hides the panel that holds them. Each tap hands that item's phrase to the presenter. The
 * presenter drives visibility through setPanelVisible, and its flag restores the visibility when
 * the view is created.
 */
package com.zaltenex.liveclass.chat;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltenex.liveclass.R;
import com.zaltenex.liveclass.mvp.BaseView;

/**
 * 快捷聊天: a panel of ready phrases, one tap each.
 */
public class QuickChatView extends Fragment implements BaseView<QuickChatPresenter> {
    private QuickChatPresenter presenter;
    private View panel;

    @Override
    public void setPresenter(QuickChatPresenter presenter) {
        this.presenter = presenter;
    }

    final void setPanelVisible(boolean visible) {
        // GONE is used rather than INVISIBLE, so the hidden panel takes no space in the layout.
        panel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.lc_fragment_quick_chat, container, false);
        panel = root.findViewById(R.id.lc_quick_chat_panel);
        LinearLayout list = (LinearLayout) root.findViewById(R.id.lc_quick_chat_list);
        // Items follow the array's order, and an empty array leaves the list empty.
        for (final String phrase : getResources().getStringArray(R.array.lc_quick_chat_phrases)) {
            // The list is passed as parent only for layout params, and the item is attached by
            // addView below.
            TextView item = (TextView) inflater.inflate(R.layout.lc_item_quick_chat, list, false);
            item.setText(phrase);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.send(phrase);
                }
            });
            list.addView(item);
        }
        // This applies any show or hide made while no view existed, so the presenter must be set
        // before onCreateView.
        setPanelVisible(presenter.isShowing());
        return root;
    }
}

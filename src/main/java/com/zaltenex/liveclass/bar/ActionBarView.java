/*
 * Fragment for the action bar. It inflates the bar layout, routes clicks on its three buttons
 * through one onClick to the presenter, and shows or hides its root as the presenter asks.
 */
package com.zaltenex.liveclass.bar;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltenex.liveclass.R;
import com.zaltenex.liveclass.mvp.BaseView;

public class ActionBarView extends Fragment implements BaseView<ActionBarPresenter>, View.OnClickListener {
    private ActionBarPresenter presenter;
    private View root;
    /**
     * Holds the requested visibility, even one set before onCreateView; starts as visible.
     */
    private boolean visible = true;

    @Override
    public void setPresenter(ActionBarPresenter presenter) {
        this.presenter = presenter;
    }

    final void setVisible(boolean visible) {
        this.visible = visible;
        // Before onCreateView, root is null and only the flag is stored. GONE also frees the bar's
        // layout space.
        if (root != null) {
            root.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // A click from any other view id is ignored.
        int id = v.getId();
        if (id == R.id.lc_bar_chat) {
            presenter.openChatInput();
        } else if (id == R.id.lc_bar_quick_chat) {
            presenter.openQuickChat();
        } else if (id == R.id.lc_bar_thumbs) {
            presenter.openThumbs();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.lc_fragment_action_bar, container, false);
        // A presenter must be set before these buttons are clicked.
        root.findViewById(R.id.lc_bar_chat).setOnClickListener(this);
        root.findViewById(R.id.lc_bar_quick_chat).setOnClickListener(this);
        root.findViewById(R.id.lc_bar_thumbs).setOnClickListener(this);
        // Applies any visibility requested before the layout existed.
        setVisible(visible);
        return root;
    }
}

/*
 * Fragment that shows notices as barrage entries over its root view. It inflates its layout and
 * builds the BarrageWindow before starting the presenter, so messages reaching showMessage find
 * the window ready. The presenter is stopped when the view is destroyed.
 */
package com.zaltenex.liveclass.balloon;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltenex.liveclass.R;
import com.zaltenex.liveclass.mvp.BaseView;
import com.zaltenex.liveclass.widget.BarrageWindow;
import com.zaltenex.liveclass.widget.BarrageWindow$ContentEntity;

public class BalloonView extends Fragment implements BaseView<BalloonPresenter> {
    private BalloonPresenter presenter;
    private View root;
    private BarrageWindow barrageWindow;
    /**
     * Pre-incremented for each message, so entries get the ids 1, 2, 3 and so on.
     */
    private long lastId;

    @Override
    public void setPresenter(BalloonPresenter presenter) {
        this.presenter = presenter;
    }

    final void showMessage(String content) {
        // Every entry uses the same title string resource; only the content and id change.
        barrageWindow.showEntry(root, new BarrageWindow$ContentEntity(3, ++lastId, getString(R.string.lc_balloon_title), content));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.lc_barrage_window, container, false);
        barrageWindow = new BarrageWindow(getActivity(), root);
        // setPresenter must have run before this, since the presenter is used here.
        presenter.start();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the presenter's listener, so no more messages reach a destroyed view.
        presenter.end();
    }
}

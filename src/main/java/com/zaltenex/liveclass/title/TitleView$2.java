package com.zaltenex.liveclass.title;

import android.widget.PopupWindow;

import com.zaltenex.liveclass.LiveClassActivity;

/**
 * Once the settings close, the title bar stays for its full time again before it hides.
 */
class TitleView$2 implements PopupWindow.OnDismissListener {
    final TitleView view;

    TitleView$2(TitleView view) {
        this.view = view;
    }

    @Override
    public void onDismiss() {
        if (view.getActivity() != null) {
            ((LiveClassActivity) view.getActivity()).showTitleBar();
        }
    }
}

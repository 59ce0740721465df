package com.zaltenex.liveclass.title;

/**
 * The camera switch of the settings goes to the presenter.
 */
class TitleView$1 implements SettingPopup$SettingListener {
    final TitleView view;

    TitleView$1(TitleView view) {
        this.view = view;
    }

    @Override
    public void onCameraChanged(boolean on) {
        view.presenter.setCameraEnabled(on);
    }
}

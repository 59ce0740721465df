package com.zaltenex.liveclass.title;

import com.zaltenex.liveclass.common.WeakSuiteListener;

/**
 * The settings button follows the teacher's camera; the settings close once it goes off.
 */
class TitlePresenter$MySuiteListener extends WeakSuiteListener<TitlePresenter> {

    @Override
    public void onSuiteEvent(TitlePresenter ref, int event) {
        ref.view.updateSettingVisibility();
        if (!ref.isTeacherCameraOn()) {
            ref.view.dismissSettings();
        }
    }
}

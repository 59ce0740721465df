/*
 * Title bar updates a presenter can trigger: title text, setting button and settings popup.
 */
package com.zaltenex.liveclass.title;

import com.zaltenex.liveclass.mvp.BaseView;

public interface TitleContract$View extends BaseView<TitleContract$Presenter> {
    void updateTitle();
    void updateSettingVisibility();
    void dismissSettings();
}

/*
 * Lists the screen changes the course presenter can request: a welcome banner and its removal,
 * opening a message, stopped, class-start and class-end states.
 */
package com.zaltenex.liveclass.course;

import com.zaltenex.liveclass.mvp.BaseView;

public interface CourseContract$View extends BaseView<CourseContract$Presenter> {
    public void showWelcome();

    public void hideWelcome();

    public void showMessage(String message);

    public void showStopped();

    public void showStartClass();

    public void showEndClass();
}

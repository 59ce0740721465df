/*
 * Course view that forwards each call to a LiveClassActivity held through a WeakReference, so a
 * call made after the activity has been collected does nothing. Status images and texts are set on
 * the activity; messages are opened as web pages. showWelcome reads the course name from the
 * presenter, so setPresenter must have been called first; CoursePresenter's constructor does this.
 */
package com.zaltenex.liveclass.course;

import com.zaltenex.liveclass.LiveClassActivity;
import com.zaltenex.liveclass.R;

import java.lang.ref.WeakReference;

public class CourseView implements CourseContract$View {
    private WeakReference<LiveClassActivity> v;
    private CourseContract$Presenter presenter;

    public CourseView(LiveClassActivity obj) {
        v = new WeakReference<LiveClassActivity>(obj);
    }

    @Override
    public void setPresenter(CourseContract$Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showWelcome() {
        LiveClassActivity obj;
        obj = v.get();
        if (obj != null) {
            // Throws NullPointerException if no presenter has been set; the welcome text is the
            // course name followed by a fixed greeting.
            obj.setStatusWithMessage(R.drawable.lc_channel_before_class, presenter.getCourseName() + "欢迎您");
        }
    }

    @Override
    public void hideWelcome() {
        LiveClassActivity obj;
        obj = v.get();
        if (obj != null) {
            obj.clearStatus();
        }
    }

    @Override
    public void showMessage(String url) {
        LiveClassActivity obj;
        obj = v.get();
        if (obj != null) {
            // The string is opened as a web page, with false passed as the second argument;
            // CoursePresenter supplies the course URL here.
            obj.openWebPage(url, false);
        }
    }

    @Override
    public void showStopped() {
        LiveClassActivity obj;
        obj = v.get();
        if (obj != null) {
            // Clears the web page that showMessage opened.
            obj.clearWebPage();
        }
    }

    @Override
    public void showStartClass() {
        LiveClassActivity obj;
        obj = v.get();
        if (obj != null) {
            obj.setStatus(R.drawable.lc_channel_start_class);
        }
    }

    @Override
    public void showEndClass() {
        LiveClassActivity obj;
        obj = v.get();
        if (obj != null) {
            obj.setStatusWithMessage(R.drawable.lc_channel_end_class, "下课咯");
        }
    }
}

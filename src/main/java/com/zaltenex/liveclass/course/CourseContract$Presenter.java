package com.zaltenex.liveclass.course;

/**
 * start shows the welcome and listens to the class; stop ends both.
 */
public interface CourseContract$Presenter {
    void start();

    void stop();

    String getCourseName();
}

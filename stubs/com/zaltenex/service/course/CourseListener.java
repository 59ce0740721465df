// Stand-in for the live platform SDK's course service (com.zaltenex.service.course), which can't be
// had here: its callbacks.
package com.zaltenex.service.course;

public interface CourseListener {

    /**
     * online: this user is in the class with the chat open.
     */
    void onCourseChanged(boolean online);

    void onCourseEvent(int onlineCount);
}

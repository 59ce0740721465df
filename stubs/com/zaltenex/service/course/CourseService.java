// Stand-in for the live platform SDK's course service (com.zaltenex.service.course), which can't be
// had here. It reports the course the app gave it (name, channel ids) and its users: this user, in
// the class from the moment the channel gave it a uid, is the one user online. It keeps the chat and
// camera switches and tells the listeners of each change.
package com.zaltenex.service.course;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CourseService {

    private final List<CourseListener> listeners = new CopyOnWriteArrayList<>();
    private final CourseInfo info = new CourseInfo();
    private int uid;
    private boolean chatEnabled = true;
    private boolean cameraEnabled = true;

    public void init(Context context, long sid, long subSid, String myName, String courseName, String appName, int appId) {
        info.sid = sid;
        info.subSid = subSid;
        info.myName = myName;
        info.courseName = courseName;
    }

    public void uninit() {
        listeners.clear();
    }

    public long getSid() {
        return info.sid;
    }

    public long getSubSid() {
        return info.subSid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
        notifyChanged();
        for (CourseListener l : listeners) {
            l.onCourseEvent(getOnlineCount());
        }
    }

    public CourseInfo getCourseInfo() {
        return info;
    }

    public void addListener(CourseListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CourseListener listener) {
        listeners.remove(listener);
    }

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public void setChatEnabled(boolean enabled) {
        chatEnabled = enabled;
        notifyChanged();
    }

    public boolean isCameraOpen() {
        return cameraEnabled;
    }

    public void setCameraEnabled(boolean enabled) {
        cameraEnabled = enabled;
        notifyChanged();
    }

    private void notifyChanged() {
        for (CourseListener l : listeners) {
            l.onCourseChanged(isInClass() && chatEnabled);
        }
    }

    public boolean isInClass() {
        return uid > 0;
    }

    public String getCourseName() {
        return info.courseName;
    }

    /**
     * The course's own page: with no platform site here, a page made from the course the app gave.
     */
    public String getCourseUrl() {
        return "data:text/html;charset=utf-8," + Uri.encode("<h3>" + TextUtils.htmlEncode(info.courseName) + "</h3><p>" + TextUtils.htmlEncode(info.myName) + "</p>");
    }

    public int getOnlineCount() {
        return isInClass() ? 1 : 0;
    }
}

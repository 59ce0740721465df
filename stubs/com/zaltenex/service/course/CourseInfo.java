// Stand-in for the live platform SDK's course service (com.zaltenex.service.course), which can't be
// had here: the course as the app described it, which the chat service takes.
package com.zaltenex.service.course;

public class CourseInfo {
    public long sid;
    public long subSid;
    public String courseName;
    public String myName;
}

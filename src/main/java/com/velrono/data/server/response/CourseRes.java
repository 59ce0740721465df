/*
 * Course API answer whose data is a list of courses.
 */
package com.velrono.data.server.response;

import com.velrono.data.server.entity.Course;

import java.util.List;

public class CourseRes extends BaseRes {

    public List<Course> data;
}

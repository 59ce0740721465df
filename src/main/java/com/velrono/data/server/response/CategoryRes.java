/*
 * Course API answer whose data is a list of categories.
 */
package com.velrono.data.server.response;

import com.velrono.data.server.entity.Category;

import java.util.List;

public class CategoryRes extends BaseRes {

    public List<Category> data;
}

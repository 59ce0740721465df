/*
 * Holds a product detail that can only be read. All fields are private and have getters only, so
 * values arrive solely through deserialization. Both prices are held as strings rather than
 * numbers.
 */
package com.velrono.data.server.entity;

import com.velrono.data.server.entity.base.BaseEntity;

/**
 * 商品详情
 */
public class Goods extends BaseEntity {

    private int id;
    private String name;
    private String price;
    private String old_price;
    private String summary;
    private int second_category;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getOld_price() {
        return old_price;
    }

    public String getSummary() {
        return summary;
    }

    public int getSecond_category() {
        return second_category;
    }
}

/*
 * Announcement record with an id, title, content, push and pull times, and two int flags, is_pop
 * and is_readed.
 */
package com.velrono.data.server.entity;

import com.velrono.data.server.entity.base.BaseEntity;

public class Announce extends BaseEntity {

    public int id;
    public String title;
    public String content;
    public long push_time;
    public int is_pop;
    public int is_readed;
    public long pull_time;

}

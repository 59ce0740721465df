/*
 * Holds a single nullable Long id with a getter and setter, and nothing else.
 */
package com.velrono.data.db.entity;

/**
 * Entity mapped to table "DBQUESTION".
 */
public class DBQuestion {

    private Long id;

    public DBQuestion(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}

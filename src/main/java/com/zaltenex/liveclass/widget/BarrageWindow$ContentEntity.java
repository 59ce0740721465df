package com.zaltenex.liveclass.widget;

/**
 * One entry of a BarrageWindow. type 1 is an answer the listener hears about, 2 an answer shown
 * alone, 3 a titled message; any other type is a plain message.
 */
public class BarrageWindow$ContentEntity {
    public final int type;
    private final long id;
    private final String title;
    private final CharSequence content;

    public BarrageWindow$ContentEntity(int type, long id, String title, CharSequence content) {
        this.type = type;
        this.id = id;
        this.title = title;
        this.content = content;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public CharSequence getContent() {
        return content;
    }
}

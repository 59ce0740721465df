// Stand-in for the live platform SDK's whiteboard renderer (com.zaltenex.glove), which can't be had
// here: the area of a GloveView that the board is drawn in.
package com.zaltenex.glove;

public class GloveSubView {
    private final GloveView parent;
    private int width;

    GloveSubView(GloveView parent, int width) {
        this.parent = parent;
        this.width = width;
    }

    public void setWidth(int width) {
        this.width = width;
        parent.invalidate();
    }
}

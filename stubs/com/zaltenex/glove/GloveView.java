// Stand-in for the live platform SDK's whiteboard renderer (com.zaltenex.glove), which can't be had
// here: the view the whiteboard draws on, a plain area in its background colour; the board itself
// is blank here, as no teacher draws on it.
package com.zaltenex.glove;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GloveView extends View {

    public GloveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GloveSubView createSubView(int x, int y, int width, int height) {
        return new GloveSubView(this, width);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }
}

/*
 * Declares one callback that takes a boolean visibility flag, nested in an otherwise empty holder
 * class.
 */
package com.zaltenex.liveclass.whiteboard;

public class WhiteboardThumbContract {

    public interface ThumbVisibleChangeListener {

        public void onThumbVisibleChanged(boolean visible);
    }
}

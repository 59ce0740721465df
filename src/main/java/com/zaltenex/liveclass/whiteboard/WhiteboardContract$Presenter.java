/*
 * Whiteboard presenter as its view sees it: registering its listener and giving out the whiteboard
 * service.
 */
package com.zaltenex.liveclass.whiteboard;

import com.zaltenex.whiteboard.WhiteboardService;

public interface WhiteboardContract$Presenter {
    void register();

    void unregister();

    WhiteboardService getWhiteboardService();
}

/*
 * Presenter for the action bar. It binds itself to the view, turns the view's button clicks into
 * calls on LiveClassActivity, and passes visibility requests straight to the view.
 */
package com.zaltenex.liveclass.bar;

import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.liveclass.LiveClassActivity;
import com.zaltenex.service.chat.ChatService;
import com.zaltenex.service.course.CourseService;
import com.zaltenex.service.media.MediaService;
import com.zaltenex.service.mic.MicService;
import com.zaltenex.whiteboard.WhiteboardService;

/**
 * The bar of the class's actions: chat, quick chat and the whiteboard's pages.
 */
public class ActionBarPresenter {
    private ActionBarView view;
    private LiveClassActivity activity;

    /**
     * Binds itself to the view during construction, so clicks in the view reach this presenter; it
     * keeps only the view and the activity.
     */
    public ActionBarPresenter(ActionBarView view, LiveClassActivity activity, MediaService mediaService,
                              CourseService courseService, ChatService chatService, SuiteService suiteService,
                              MicService micService, WhiteboardService whiteboardService) {
        this.view = view;
        this.view.setPresenter(this);
        this.activity = activity;
    }

    /**
     * May be called before the view exists; the view keeps the flag until it inflates.
     */
    public void setVisible(boolean visible) {
        view.setVisible(visible);
    }

    final void openChatInput() {
        activity.showChatInput();
    }

    final void openQuickChat() {
        activity.showQuickChat();
    }

    final void openThumbs() {
        activity.showThumbsHideBar();
    }
}

/*
 * Keeps whether the quick chat panel should show, and sends a tapped phrase through the chat
 * service before asking the activity to close the panel. The showing flag lives here rather than
 * in the view, so a recreated view can read it back.
 */
package com.zaltenex.liveclass.chat;

import com.zaltenex.liveclass.LiveClassActivity;
import com.zaltenex.service.chat.ChatService;

/**
 * The quick chat panel: a tapped phrase is sent to the class, and the panel closes.
 */
public class QuickChatPresenter {
    private QuickChatView view;
    private LiveClassActivity activity;
    private ChatService chatService;
    private boolean showing;

    public QuickChatPresenter(QuickChatView view, LiveClassActivity activity, ChatService chatService) {
        this.view = view;
        this.view.setPresenter(this);
        this.activity = activity;
        this.chatService = chatService;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        showing = true;
        view.setPanelVisible(true);
    }

    public void hide() {
        showing = false;
        view.setPanelVisible(false);
    }

    final void send(String phrase) {
        // The panel closes whatever sendMessage returns.
        chatService.sendMessage(phrase);
        activity.hideQuickChat();
    }
}

/*
 * Turns each chat message from the chat service into a formatted line and appends it to the
 * full-history view. The presenter hands itself to the view on construction, and the view calls
 * start once its widgets exist and end when they are torn down.
 */
package com.zaltenex.liveclass.chat;

import com.zaltenex.liveclass.R;
import com.zaltenex.liveclass.common.WeakChatListener;
import com.zaltenex.service.chat.ChatService;
import com.zaltenex.service.chat.UserChatInfo;

/**
 * Every chat line since the class was entered.
 */
public class ChatHistoryFullPresenter {
    private ChatHistoryFullView view;
    private ChatService chatService;
    /**
     * The listener keeps only a weak reference to this presenter, so registering it with the
     * service does not keep the presenter reachable, and messages that arrive after it is
     * collected are dropped.
     */
    private WeakChatListener chatListener = new MyChatListener().setTarget(this);

    public ChatHistoryFullPresenter(ChatHistoryFullView view, ChatService chatService) {
        this.view = view;
        this.view.setPresenter(this);
        this.chatService = chatService;
    }

    public void start() {
        chatService.addListener(chatListener);
    }

    public void end() {
        chatService.removeListener(chatListener);
    }

    static class MyChatListener extends WeakChatListener<ChatHistoryFullPresenter> {
        @Override
        public void onChatMessage(ChatHistoryFullPresenter ref, UserChatInfo info) {
            // The line is formatted from nick and content with the view's own resources.
            ref.view.addMessage(ref.view.getString(R.string.lc_chat_line, info.nick, info.content));
        }
    }
}

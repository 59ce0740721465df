/*
 * Feeds chat messages into the compact history view and opens the full history when that view is
 * tapped. Each incoming message is formatted with the activity's string resource and goes through
 * addMessage. The view's lifecycle calls start and end, which add and remove the weak chat
 * listener.
 */
package com.zaltenex.liveclass.chat;

import com.zaltenex.liveclass.LiveClassActivity;
import com.zaltenex.liveclass.R;
import com.zaltenex.liveclass.common.WeakChatListener;
import com.zaltenex.service.chat.ChatService;
import com.zaltenex.service.chat.UserChatInfo;

/**
 * The latest chat lines beside the board; a tap opens the whole history.
 */
public class ChatHistoryMinPresenter {
    private ChatHistoryMinView view;
    private LiveClassActivity activity;
    private ChatService chatService;
    private WeakChatListener chatListener = new MyChatListener().setTarget(this);

    public ChatHistoryMinPresenter(ChatHistoryMinView view, LiveClassActivity activity, ChatService chatService) {
        this.view = view;
        this.view.setPresenter(this);
        this.activity = activity;
        this.chatService = chatService;
    }

    public void start() {
        chatService.addListener(chatListener);
    }

    public void end() {
        chatService.removeListener(chatListener);
    }

    public void addMessage(String text) {
        view.addMessage(text);
    }

    /**
     * This is called from the view's click handler, and the activity decides how the full history
     * appears.
     */
    final void openFullHistory() {
        activity.showChatHistoryFull();
    }

    static class MyChatListener extends WeakChatListener<ChatHistoryMinPresenter> {
        @Override
        public void onChatMessage(ChatHistoryMinPresenter ref, UserChatInfo info) {
            // The activity's resources format the line, which then takes the same addMessage path
            // as any other line.
            ref.addMessage(ref.activity.getString(R.string.lc_chat_line, info.nick, info.content));
        }
    }
}

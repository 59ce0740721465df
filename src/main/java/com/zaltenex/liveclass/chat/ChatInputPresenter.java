/*
 * Sends the typed chat text through the chat service. Once the service accepts it, the presenter
 * clears the input and asks the activity to hide it. Visibility queries and toggles pass straight
 * to the view.
 */
package com.zaltenex.liveclass.chat;

import com.zaltenex.liveclass.LiveClassActivity;
import com.zaltenex.service.chat.ChatService;

/**
 * The chat input: a message sent to the class closes it.
 */
public class ChatInputPresenter {
    private ChatInputView view;
    private LiveClassActivity activity;
    private ChatService chatService;

    public ChatInputPresenter(ChatInputView view, LiveClassActivity activity, ChatService chatService) {
        this.view = view;
        this.view.setPresenter(this);
        this.activity = activity;
        this.chatService = chatService;
    }

    public boolean isShowing() {
        return view.isShowing();
    }

    public void show() {
        view.show();
    }

    public void hide() {
        view.hide();
    }

    final void send(String text) {
        // The text is trimmed before sending. If sendMessage returns false, the text stays in the
        // box and the input stays open.
        if (chatService.sendMessage(text.trim())) {
            view.clearInput();
            activity.hideChatInput();
        }
    }
}

// Stand-in for the live platform SDK's chat service (com.zaltenex.service.chat), which can't be had
// here: a listener for the users' chat messages alone.
package com.zaltenex.service.chat;

public interface ChatMessageListener {

    void onChatMessage(UserChatInfo info);
}

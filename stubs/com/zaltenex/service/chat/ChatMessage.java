// Stand-in for the live platform SDK's chat service (com.zaltenex.service.chat), which can't be had
// here: a message of the channel's chat, numbered in the order the channel took it.
package com.zaltenex.service.chat;

public class ChatMessage {
    public long msgId;
    public UserChatInfo info;
}

// Stand-in for the live platform SDK's chat service (com.zaltenex.service.chat), which can't be had
// here: one user's chat message.
package com.zaltenex.service.chat;

public class UserChatInfo {
    public int uid;
    public String nick;
    public String content;
}

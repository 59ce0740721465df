// Stand-in for the live platform SDK's chat service (com.zaltenex.service.chat), which can't be had
// here: a chat notice. The class chat here has none, so the type carries nothing.
package com.zaltenex.service.chat;

public class ChatNotice {
}

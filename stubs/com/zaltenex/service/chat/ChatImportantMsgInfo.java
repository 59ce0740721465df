// Stand-in for the live platform SDK's chat service (com.zaltenex.service.chat), which can't be had
// here: a message that matched a keyword. The class chat here matches none, so the type carries
// nothing.
package com.zaltenex.service.chat;

public class ChatImportantMsgInfo {
}

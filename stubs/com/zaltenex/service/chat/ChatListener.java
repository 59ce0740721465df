// Stand-in for the live platform SDK's chat service (com.zaltenex.service.chat), which can't be had
// here: the callbacks of the class chat.
package com.zaltenex.service.chat;

import java.util.List;

public interface ChatListener {

    void onJoinSuccess(boolean isClassStarted);

    void onJoinFailed(int code, String msg);

    void onClassStarted();

    void onClassEnded();

    void onChatNotice(ChatNotice chatNotice);

    void onUnreadMessageCountChanged(int count);

    void onNewMessage(ChatMessage message);

    void onMessageUpdate(ChatMessage message);

    void onHistoryMessage(List<ChatMessage> msgList, long startMsgId);

    void onKeywordMatch(List<ChatImportantMsgInfo> list);

    void onPraiseTeachResult(boolean onSuccess, long praiseNum);

    void onTeacherNamePraiseSupport(String name, long praiseNum);

    void onTeacherPraiseNumChange(long praiseNum);

    void onUserOnlineCountChange(int count);
}

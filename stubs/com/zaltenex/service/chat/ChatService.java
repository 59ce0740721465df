// Stand-in for the live platform SDK's chat service (com.zaltenex.service.chat), which can't be had
// here. Once logged in to the channel, a message this user sends comes back as the channel's next
// message, under this user's uid and name, to the chat listener and to every message listener, on
// the main thread. Before login, or empty, a message is not sent.
package com.zaltenex.service.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zaltenex.edusdk.GrowthService;
import com.zaltenex.service.course.CourseInfo;
import com.zaltenex.service.course.CourseService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatService {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ChatMessageListener> listeners = new CopyOnWriteArrayList<>();
    private ChatListener listener;
    private CourseInfo courseInfo;
    private int uid;
    private long lastMsgId;

    public void init(Context context, int appId, CourseService courseService) {
    }

    public void setListener(ChatListener listener) {
        this.listener = listener;
    }

    public void addListener(ChatMessageListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ChatMessageListener listener) {
        listeners.remove(listener);
    }

    public void setCourseInfo(CourseInfo courseInfo) {
        this.courseInfo = courseInfo;
    }

    public void login(int uid, long sid, long subSid, GrowthService growthService) {
        this.uid = uid;
        if (listener != null) {
            // No teacher is in the channel here to start the class.
            listener.onJoinSuccess(false);
        }
    }

    /**
     * True when the message went to the channel.
     */
    public boolean sendMessage(String text) {
        if (uid <= 0 || TextUtils.isEmpty(text)) {
            return false;
        }
        final ChatMessage message = new ChatMessage();
        message.msgId = ++lastMsgId;
        message.info = new UserChatInfo();
        message.info.uid = uid;
        message.info.nick = courseInfo.myName;
        message.info.content = text;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNewMessage(message);
                }
                for (ChatMessageListener l : listeners) {
                    l.onChatMessage(message.info);
                }
            }
        });
        return true;
    }

    public void uninit() {
        uid = 0;
        listener = null;
        listeners.clear();
    }
}

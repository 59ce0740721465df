/*
 * Suite (class session) listener base class that keeps its target object only through a
 * WeakReference and forwards every SuiteListener callback to a matching overload with the target
 * as its first argument. Each callback calls getTarget once and does nothing when it returns null,
 * so events are lost before setTarget, after detach, or after the target has been collected. The
 * target overloads are empty, so subclasses such as the course and exercise presenters' listeners
 * override only the events they handle. Callers set the target before adding this listener to a
 * service and detach it when they remove it.
 */
package com.zaltenex.liveclass.common;

import android.util.Log;

import com.zaltenex.edusdk.Notice;
import com.zaltenex.edusdk.SuiteListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * 上课状态监听器父类
 */
public class WeakSuiteListener<T> implements SuiteListener {
    /**
     * Tag used only for the warning that setTarget logs when it is given null.
     */
    private final static String TAG = "LC:WeakSuiteListener";
    /**
     * The weak reference lets a service keep this listener registered without keeping the target,
     * usually a presenter, alive.
     */
    private WeakReference<T> targetRef;
    /**
     * Starts false, so getTarget returns null until setTarget has been given a non-null object.
     */
    private boolean attached = false;

    /**
     * Only clears the flag: the weak reference stays in place, and a later setTarget replaces it
     * and turns delivery back on.
     */
    public WeakSuiteListener detach() {
        attached = false;
        return this;
    }

    /**
     * Returns this so the call can be chained. A null object is logged and ignored, which leaves
     * any earlier target and flag unchanged.
     */
    public WeakSuiteListener setTarget(T obj) {
        if (obj != null) {
            attached = true;
            targetRef = new WeakReference<>(obj);
        } else {
            Log.w(TAG, "set obj is empty!");
        }
        return this;
    }

    /**
     * For example, after setTarget(p) and then detach(), this returns null even though p is still
     * reachable through targetRef.
     */
    public T getTarget() {
        return attached && targetRef != null ? targetRef.get() : null;
    }

    /**
     * Callbacks without arguments still forward the target, so subclasses always get it as obj and
     * do not need to call getTarget themselves.
     */
    @Override
    public void onConnected() {
        T target;
        // getTarget is read into a local once; the local is a strong reference that keeps the
        // target alive through the forwarded call.
        target = getTarget();
        if (target != null) {
            onConnected(target);
        }
    }

    /**
     * 连接成功
     */
    public void onConnected(T obj) {
    }

    @Override
    public void onRoomState(int state) {
        T target;
        target = getTarget();
        if (target != null) {
            onRoomState(target, state);
        }
    }

    /**
     * 房间状态变化
     */
    public void onRoomState(T obj, int state) {
    }

    /**
     * The service's list is passed through unchanged; the overload only names it userList.
     */
    @Override
    public void onUserList(List<Integer> roster) {
        T target;
        target = getTarget();
        if (target != null) {
            onUserList(target, roster);
        }
    }

    /**
     * 用户列表发生变化
     */
    public void onUserList(T obj, List<Integer> userList) {
    }

    /**
     * The map is handed over as received, with no copy or null check, so a subclass sees exactly
     * the object the service sent.
     */
    @Override
    public void onUserMap(Map<Integer, Boolean> userMap) {
        T target;
        target = getTarget();
        if (target != null) {
            onUserMap(target, userMap);
        }
    }

    /**
     * 用户字典发生变化
     */
    public void onUserMap(T obj, Map<Integer, Boolean> userMap) {
    }

    @Override
    public void onRosterList(List<Integer> roster) {
        T target;
        target = getTarget();
        if (target != null) {
            onRosterList(target, roster);
        }
    }

    /**
     * Empty by default like every other target overload; a subclass that needs the roster
     * overrides this one.
     */
    public void onRosterList(T obj, List<Integer> roster) {
    }

    @Override
    public void onSeatList(List<Integer> seats) {
        T target;
        target = getTarget();
        if (target != null) {
            onSeatList(target, seats);
        }
    }

    public void onSeatList(T obj, List<Integer> seats) {
    }

    @Override
    public void onTeacherStatus(int uid) {
        T target;
        target = getTarget();
        if (target != null) {
            onTeacherStatus(target, uid);
        }
    }

    /**
     * Gets the raw uid from the service; CoursePresenter's listener treats 0 specially.
     */
    public void onTeacherStatus(T obj, int uid) {
    }

    @Override
    public void onStopEvent(int code) {
        T target;
        target = getTarget();
        if (target != null) {
            onStopEvent(target, code);
        }
    }

    /**
     * Receives the code from onStopEvent unchanged; CoursePresenter's override ignores it.
     */
    public void onStopEvent(T obj, int code) {
    }

    @Override
    public void onFlagEvent(int type) {
        T target;
        target = getTarget();
        if (target != null) {
            onFlagEvent(target, type);
        }
    }

    /**
     * flag事件
     */
    public void onFlagEvent(T obj, int type) {
    }

    @Override
    public void onScoreEvent(int score) {
        T target;
        target = getTarget();
        if (target != null) {
            onScoreEvent(target, score);
        }
    }

    /**
     * 分数事件
     */
    public void onScoreEvent(T obj, int score) {
    }

    @Override
    public void onNotice(String content) {
        T target;
        target = getTarget();
        if (target != null) {
            onNotice(target, content);
        }
    }

    /**
     * 公告事件
     */
    public void onNotice(T obj, String content) {
    }

    @Override
    public void onNoticeList(List<Notice> noticeList) {
        T target;
        target = getTarget();
        if (target != null) {
            onNoticeList(target, noticeList);
        }
    }

    /**
     * 公告事件
     */
    public void onNoticeList(T obj, List<Notice> noticeList) {
    }

    @Override
    public void onSizeEvent(int second) {
        T target;
        target = getTarget();
        if (target != null) {
            onSizeEvent(target, second);
        }
    }

    /**
     * 长度通知
     */
    public void onSizeEvent(T obj, int second) {
    }

    @Override
    public void onTimeEvent(int timestamp) {
        T target;
        target = getTarget();
        if (target != null) {
            onTimeEvent(target, timestamp);
        }
    }

    /**
     * 时间轴通知
     */
    public void onTimeEvent(T obj, int timestamp) {
    }

    @Override
    public void onLevelEvent(int level) {
        T target;
        target = getTarget();
        if (target != null) {
            onLevelEvent(target, level);
        }
    }

    public void onLevelEvent(T obj, int level) {
    }

    @Override
    public void onCodeEvent(int code) {
        T target;
        target = getTarget();
        if (target != null) {
            onCodeEvent(target, code);
        }
    }

    /**
     * Code事件
     */
    public void onCodeEvent(T obj, int code) {
    }

    @Override
    public void onClosed() {
        T target;
        target = getTarget();
        if (target != null) {
            onClosed(target);
        }
    }

    /**
     * 连接关闭
     */
    public void onClosed(T obj) {
    }

    @Override
    public void onIdList(List<Integer> idList) {
        T target;
        target = getTarget();
        if (target != null) {
            onIdList(target, idList);
        }
    }

    /**
     * ID列表
     */
    public void onIdList(T obj, List<Integer> idList) {
    }

    @Override
    public void onDisconnected() {
        T target;
        target = getTarget();
        if (target != null) {
            onDisconnected(target);
        }
    }

    /**
     * 连接断开
     */
    public void onDisconnected(T obj) {
    }

    /**
     * Both values are forwarded in the same order, with the target placed before them.
     */
    @Override
    public void onRoomError(int code, String content) {
        T target;
        target = getTarget();
        if (target != null) {
            onRoomError(target, code, content);
        }
    }

    /**
     * 错误
     */
    public void onRoomError(T obj, int code, String content) {
    }

    @Override
    public void onSuiteEvent(int event) {
        T target;
        target = getTarget();
        if (target != null) {
            onSuiteEvent(target, event);
        }
    }

    /**
     * 套件事件
     */
    public void onSuiteEvent(T obj, int event) {
    }

    @Override
    public void onRoleEvent(int role) {
        T target;
        target = getTarget();
        if (target != null) {
            onRoleEvent(target, role);
        }
    }

    /**
     * 角色变化
     */
    public void onRoleEvent(T obj, int role) {
    }

    @Override
    public void onHideEvent(int reason) {
        T target;
        target = getTarget();
        if (target != null) {
            onHideEvent(target, reason);
        }
    }

    /**
     * 隐藏事件
     */
    public void onHideEvent(T obj, int reason) {
    }

    @Override
    public void onStreamEvent(int reason) {
        T target;
        target = getTarget();
        if (target != null) {
            onStreamEvent(target, reason);
        }
    }

    /**
     * 媒体流事件
     */
    public void onStreamEvent(T obj, int reason) {
    }

    @Override
    public void onStreamReset() {
        T target;
        target = getTarget();
        if (target != null) {
            onStreamReset(target);
        }
    }

    /**
     * 媒体流重置
     */
    public void onStreamReset(T obj) {
    }

    @Override
    public void onSuiteRefresh() {
        T target;
        target = getTarget();
        if (target != null) {
            onSuiteRefresh(target);
        }
    }

    /**
     * 套件刷新
     */
    public void onSuiteRefresh(T obj) {
    }

    /**
     * The app id is passed through as an int without any check of its range.
     */
    @Override
    public void onAppReset(int appId) {
        T target;
        target = getTarget();
        if (target != null) {
            onAppReset(target, appId);
        }
    }

    /**
     * 课程App重置
     */
    public void onAppReset(T obj, int appId) {
    }

    @Override
    public void onAppActivated(int appId) {
        T target;
        target = getTarget();
        if (target != null) {
            onAppActivated(target, appId);
        }
    }

    /**
     * 课程App切换激活
     */
    public void onAppActivated(T obj, int appId) {
    }
}

// Stand-in for the live platform SDK's class suite (com.zaltenex.edusdk, a native library), which
// can't be had here: the callbacks of the class room, its apps and its microphone queue. Each does
// nothing unless a listener overrides it.
package com.zaltenex.edusdk;

import java.util.List;
import java.util.Map;

public interface SuiteListener {

    default void onConnected() {
    }

    default void onRoomState(int state) {
    }

    default void onUserList(List<Integer> userList) {
    }

    default void onUserMap(Map<Integer, Boolean> userMap) {
    }

    default void onRosterList(List<Integer> roster) {
    }

    default void onSeatList(List<Integer> seats) {
    }

    default void onTeacherStatus(int uid) {
    }

    default void onStopEvent(int code) {
    }

    default void onFlagEvent(int type) {
    }

    default void onScoreEvent(int score) {
    }

    default void onNotice(String content) {
    }

    default void onNoticeList(List<Notice> noticeList) {
    }

    default void onSizeEvent(int second) {
    }

    default void onTimeEvent(int timestamp) {
    }

    default void onLevelEvent(int level) {
    }

    default void onCodeEvent(int code) {
    }

    default void onClosed() {
    }

    default void onIdList(List<Integer> idList) {
    }

    default void onDisconnected() {
    }

    default void onRoomError(int code, String content) {
    }

    default void onSuiteEvent(int event) {
    }

    default void onRoleEvent(int role) {
    }

    default void onHideEvent(int reason) {
    }

    default void onStreamEvent(int reason) {
    }

    default void onStreamReset() {
    }

    default void onSuiteRefresh() {
    }

    default void onAppReset(int appId) {
    }

    default void onAppActivated(int appId) {
    }

    default void onPrivilegeChanged(long currentPrivilege) {
    }

    default void onUserListChanged(long length) {
    }

    default void onListenStatusChanged(boolean isListener) {
    }

    default void onMicApply(boolean auto) {
    }

    default void onCheckMic(boolean mute, boolean serverMute) {
    }

    default void onMicOpenRequest() {
    }

    default void onMicCloseRequest() {
    }

    default void onMicSwitch(boolean needCheck) {
    }

    default void onMicKick() {
    }
}

/*
 * Carries one view-play event, given by uid, sid, event type and value, to the channel session
 * when run; it is skipped if no session is set then.
 */
package com.norletix.video;

class ViewPlayEventNotifyTask implements Runnable {
    long uid;
    long sid;
    int eventType;
    long eventValue;
    private final MediaVideoImp imp;

    ViewPlayEventNotifyTask(MediaVideoImp imp, long uid, long sid, int eventType, long eventValue) {
        this.imp = imp;
        this.uid = uid;
        this.sid = sid;
        this.eventType = eventType;
        this.eventValue = eventValue;
    }

    @Override
    public void run() {
        if (imp.mChannelSession != null)
            imp.mChannelSession.onViewPlayEventNotify(uid, sid, eventType, eventValue);
    }
}

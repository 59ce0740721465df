/*
 * Passes each video stream event, with its uid and both stream ids, to updateFromStream.
 */
package com.zaltenex.liveclass.platform;

import com.zaltenex.liveclass.common.WeakMediaListener;

class TeacherPresenter$MyMediaListener extends WeakMediaListener<TeacherPresenter> {
    @Override
    public void onVideoStream(TeacherPresenter ref, int uid, long streamId, long streamSubId) {
        ref.updateFromStream(uid, streamId, streamSubId);
    }
}

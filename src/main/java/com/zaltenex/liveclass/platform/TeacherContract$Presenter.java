/*
 * Teacher presenter: lifecycle calls plus the media service the view plays video with.
 */
package com.zaltenex.liveclass.platform;

import com.zaltenex.liveclass.mvp.BasePresenter;
import com.zaltenex.service.media.MediaService;

public interface TeacherContract$Presenter extends BasePresenter {
    MediaService getMediaService();
}

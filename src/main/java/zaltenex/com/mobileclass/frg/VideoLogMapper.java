/*
 * Runs on the io thread of StudyFragment.loadVideoLog's chain. It turns a server learn-time
 * response into the VideoLog to show and caches it per subject. A missing or non-zero status gives
 * null, and VideoLogSubscriber then shows the cached value instead.
 */
package zaltenex.com.mobileclass.frg;

import com.velrono.data.server.entity.VideoLog;
import com.velrono.data.server.response.GetVideoLogRes;

import zaltenex.com.mobileclass.storage.DbStore;

import rx.functions.Func1;

class VideoLogMapper implements Func1 {
    final StudyFragment fragment;

    VideoLogMapper(StudyFragment fragment) {
        this.fragment = fragment;
    }

    public VideoLog mapLog(GetVideoLogRes getVideoLogRes) {
        VideoLog videoLog = null;
        if (getVideoLogRes.mStatus != null && getVideoLogRes.mStatus.code == 0) {
            videoLog = getVideoLogRes.data;
            VideoLog tempLog = DbStore.getInstance().
                    getVideoLogStorage().getVideoLog(fragment.secondCategoryId);

            // The larger total wins. With a cached all_time of 500 and 300 from the server, the
            // cached total and weekly time are kept and saved again.
            if (tempLog != null && tempLog.all_time > videoLog.all_time) {
                videoLog.all_time = tempLog.all_time;
                videoLog.week_time = tempLog.week_time;
            }

            DbStore.getInstance().getVideoLogStorage().saveVideoLog(videoLog, fragment.secondCategoryId);
        }
        return videoLog;
    }

    @Override
    public Object call(Object o) {
        return mapLog((GetVideoLogRes) o);
    }
}

/*
 * Shows the learn time from VideoLogMapper. When the server names a lesson that is newer than the
 * local play record, it writes a local record so the recent-watch row can offer to continue it.
 * The course is looked up among bought courses first and among this user's stored live classes
 * second. The last argument to saveRecord is 0 for a bought course and 1 for a live class. A null
 * result and an error both fall back to the cached learn time.
 */
package zaltenex.com.mobileclass.frg;

import com.velrono.data.db.DaoFactory;
import com.velrono.data.db.entity.DBLiveClass;
import com.velrono.data.db.entity.DBLiveClassDao;
import com.velrono.data.server.entity.Course;
import com.velrono.data.server.entity.PlayRecord;
import com.velrono.data.server.entity.VideoLog;
import com.yy.android.educommon.log.YLog;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.storage.DbStore;

import java.util.List;

import rx.Subscriber;

class VideoLogSubscriber extends Subscriber {
    final StudyFragment fragment;

    VideoLogSubscriber(StudyFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void handleVideoLog(VideoLog videoLog) {
        // Null comes from a non-success response in VideoLogMapper.
        if (videoLog == null) {
            VideoLog temp = DbStore.getInstance().
                    getVideoLogStorage().getVideoLog(fragment.secondCategoryId);
            fragment.showLearnTime(temp);
            return;
        }
        fragment.showLearnTime(videoLog);
        // A local watch time of 1000 with a server start time of 1200 is replaced. A local time of
        // 1300 is kept. A course id of 0 skips the update.
        PlayRecord playRecord = DbStore.getInstance().getPlayRecordStorage().getRecordByClass(videoLog.latest_course_id);

        // 本地无播放记录或本地记录不晚于服务端的最后学习时间时
        // 添加本地的观看记录
        if (videoLog.latest_course_id != 0
                && (playRecord == null || playRecord.getWatchTime() <= videoLog.latest_lesson_start_time)) {

            Course course = DbStore.getInstance().
                    getCourseStorage().getCourse(videoLog.latest_course_id);
            // Not a bought course, so the id is matched against the Video column of this user's
            // stored live classes, and only the first match is used.
            if (course == null) {
                // 不是普通课程时从直播课表中查询
                List<DBLiveClass> dbLiveClasses = DaoFactory.getInstance().getLiveClassDao().
                        queryBuilder().
                        where(DBLiveClassDao.Properties.Video.eq(videoLog.latest_course_id),
                                DBLiveClassDao.Properties.UserId.eq(UserHelper.getUserId())).
                        list();
                if (dbLiveClasses != null && !dbLiveClasses.isEmpty()) {
                    DBLiveClass dblc = dbLiveClasses.get(0);
                    // The subject and course names come from the live class row; if no live class
                    // matched, nothing is saved.
                    DbStore.getInstance().getPlayRecordStorage().saveRecord(
                            videoLog.latest_lesson_id,
                            videoLog.latest_course_id,
                            fragment.secondCategoryId, String.valueOf(UserHelper.getUserId()), 0L,
                            videoLog.title, dblc.getSecond_category_name(),
                            dblc.getCname(),
                            videoLog.latest_lesson_start_time, 1);
                }
            } else
                DbStore.getInstance().getPlayRecordStorage().saveRecord(
                        videoLog.latest_lesson_id,
                        videoLog.latest_course_id,
                        fragment.secondCategoryId, String.valueOf(UserHelper.getUserId()), 0L,
                        videoLog.title, course.second_category_name,
                        course.name,
                        videoLog.latest_lesson_start_time,
                        0);

            // Reloads the recent-watch row from storage so it shows the record just written. It
            // also runs when no live class matched and nothing was saved.
            fragment.loadRecentPlayRecord();
        }
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        // Shows the cached learn time for the subject, or zero hours if there is none.
        YLog.error(this, throwable);
        VideoLog temp = DbStore.getInstance().
                getVideoLogStorage().getVideoLog(fragment.secondCategoryId);
        fragment.showLearnTime(temp);
    }

    @Override
    public void onNext(Object o) {
        handleVideoLog((VideoLog)o);
    }
}

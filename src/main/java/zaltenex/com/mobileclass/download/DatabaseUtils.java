/*
 * Static helpers over the lesson table accessed through DaoFactory. They query lessons by user,
 * lesson or course, rewrite their download flags and state, and convert between DBLesson rows and
 * DownloadInfo. Lesson state 5 marks a finished download here, as in the activity.
 */
package zaltenex.com.mobileclass.download;

import android.database.Cursor;
import android.support.annotation.Nullable;

import com.velrono.data.db.DaoFactory;
import com.velrono.data.db.entity.DBLesson;
import com.velrono.data.db.entity.DBLessonDao;
import com.lidroid.xutils.util.IOUtils;
import com.yy.android.educommon.log.YLog;

import zaltenex.com.mobileclass.UserHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseUtils {

	/**
	 * Returns 1 when the lesson was found and reset, 0 when no row matched.
	 */
	public static int resetDownloadState(int lessonId, long userId) {
		DBLesson dbLesson = queryLesson(lessonId, userId);
		return resetLesson(dbLesson);
	}

	public static int resetLesson(DBLesson dbLesson) {
		if (dbLesson != null) {
			dbLesson.setIsAddedToDownload(0);
			dbLesson.setProgress(0L);
			DaoFactory.getInstance()
					.getLessonDao()
					.update(dbLesson);
			return 1;
		}
		return 0;
	}

	/**
	 * Lessons with status 1 in the course that are not yet added to download, filtered to the
	 * given lesson type.
	 */
	public static List<DBLesson> queryUndownloadedLessons(long userId, int courseId, int isFree) {
		return DaoFactory.getInstance()
				.getLessonDao()
				.queryBuilder()
				.where(DBLessonDao.Properties.Status.eq(1),
						DBLessonDao.Properties.Course_id.eq(courseId),
						DBLessonDao.Properties.UserId.eq(userId),
						DBLessonDao.Properties.IsAddedToDownload.eq(0),
						DBLessonDao.Properties.LessonType.eq(isFree))
				.list();
	}

	/**
	 * courseIds is a comma-separated id list spliced into the IN clause, e.g. "3,7,9"; the result
	 * holds each of those ids that has at least one lesson in state 5 for the user, once thanks to
	 * GROUP BY.
	 */
	public static List<Integer> queryDownloadedCourseIds(String courseIds, int userId) {
		// 状态 5 表示下载完成
		String coursesSql = "SELECT " +
				DBLessonDao.Properties.Course_id.columnName + " FROM DBLESSON WHERE "
				+ DBLessonDao.Properties.Course_id.columnName + " in (" + courseIds + ")"
				+ " AND " + DBLessonDao.Properties.State.columnName + " = 5"
				+ " AND " + DBLessonDao.Properties.UserId.columnName + "=" + userId
				+ " group by " + DBLessonDao.Properties.Course_id.columnName;

		List<Integer> list = new ArrayList<Integer>();
		Cursor cursor = DaoFactory.getInstance().rawQuery2(coursesSql);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					int courseId = cursor.getInt(0);
					list.add(courseId);
				}
			} catch (Throwable e) {
				YLog.error("", e);
			} finally {
				IOUtils.closeQuietly(cursor);
			}
		}

		return list;
	}

	@Nullable
	public static List<DownloadInfo> toDownloadInfos(List<DBLesson> lessons) {

		// A null or empty input yields null, not an empty list, so callers must check for null.
		List<DownloadInfo> infos = lessons != null && !lessons.isEmpty() ?
				new ArrayList<DownloadInfo>(lessons.size()) : null;

		if(infos != null){
			for (DBLesson lesson : lessons) {
				infos.add(new DownloadInfo(lesson));
			}
		}
		return infos;
	}

	/**
	 * Every row for the lesson and the logged-in user is updated, and all are written back in one
	 * transaction.
	 */
	public static void updateLessonState(int lessonId, int added, int state) {
		List<DBLesson> dbLessons = DaoFactory.getInstance()
				.getLessonDao()
				.queryBuilder()
				.where(DBLessonDao.Properties.Lesson_id.eq(lessonId),
						DBLessonDao.Properties.UserId.eq(UserHelper.getUserId()))
				.list();

		for (DBLesson lesson : dbLessons) {
			lesson.setIsAddedToDownload(added);
			lesson.setState(state);
		}

		DaoFactory.getInstance()
				.getLessonDao()
				.insertOrReplaceInTx(dbLessons);
	}

	/**
	 * Like updateLessonState but for several lesson ids in one query and one transaction.
	 */
	public static void updateLessonsState(List<Integer> lessonids, int added, int state) {
		List<DBLesson> dbLessons = DaoFactory.getInstance()
				.getLessonDao()
				.queryBuilder()
				.where(DBLessonDao.Properties.Lesson_id.in(lessonids),
						DBLessonDao.Properties.UserId.eq(UserHelper.getUserId()))
				.list();

		for (DBLesson lesson : dbLessons) {
			lesson.setIsAddedToDownload(added);
			lesson.setState(state);
		}

		DaoFactory.getInstance()
				.getLessonDao()
				.insertOrReplaceInTx(dbLessons);
	}


	@Nullable
	public static DBLesson queryLesson(int lessonId, long userId) {
		List<DBLesson> list = DaoFactory.getInstance()
				.getLessonDao()
				.queryBuilder()
				.where(DBLessonDao.Properties.Lesson_id.eq(lessonId),
						DBLessonDao.Properties.UserId.eq(userId))
				.list();
		// Returns the first match, or null when none exists.
		return list != null && !list.isEmpty() ? list.get(0) : null;
	}

	@Nullable
	public static List<DBLesson> toLessons(List<DownloadInfo> infos) {
		List<DBLesson> lessons = infos != null && !infos.isEmpty() ?
				new ArrayList<DBLesson>(infos.size()) : null;
		if (lessons != null) {
			for (DownloadInfo info : infos) {
				lessons.add(info.getLesson());
			}
		}

		return lessons;
	}
}

/*
 * Runs a queue of lesson downloads. downloadInfoList holds every tracked task, downloadingList
 * holds the one running task and waitingList holds the rest in order. Each task is handed to
 * HttpUtils.download together with a ManagerCallBack. On every event the callback copies the
 * handler state into the lesson row. On success, failure or cancel it calls downloadNext, which
 * starts the head of waitingList once the running slot is empty. The pause and stop methods cancel
 * handlers, set states and write the whole list to the database in one transaction, and
 * restoreDownloadList rebuilds the list from the database when the manager is built.
 */
package zaltenex.com.mobileclass.download;

import android.app.NotificationManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.velrono.data.db.DaoFactory;
import com.velrono.data.db.entity.DBLesson;
import com.velrono.data.db.entity.DBLessonDao;
import com.velrono.data.db.entity.DBLiveClass;
import com.velrono.data.db.entity.DBLiveClassDao;
import com.velrono.data.server.entity.Course;
import com.lorsato.phone.Network;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.yy.android.educommon.log.YLog;
import com.velrono.data.DataApiFactory;
import com.velrono.data.server.entity.User;
import com.velrono.data.server.exception.TokenExpiredException;
import com.lorsato.utils.ToastUtil;
import com.zaltenex.android.kaota.R;
import com.lidroid.xutils.exception.ExpiredException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.exception.NoSpaceException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.common.sp.SPProxy;
import zaltenex.com.mobileclass.message.CommonDownloadMessage;
import zaltenex.com.mobileclass.message.CommonDownloadMessageType;
import zaltenex.com.mobileclass.message.LogicMessage;
import zaltenex.com.mobileclass.message.LogicType;
import zaltenex.com.mobileclass.storage.DbStore;
import zaltenex.com.mobileclass.storage.PrefStore;
import zaltenex.com.mobileclass.utils.EntityConvertUtils;
import zaltenex.com.mobileclass.utils.AppPathUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DownloadManager {

    static final String TAG = DownloadManager.class.getSimpleName();

    /**
     * Passed to configRequestThreadPoolSize on each new HttpUtils; every task gets its own
     * HttpUtils instance, so this sizes a per-task pool.
     */
    private int threadCount = 1;

    Context context;

    /**
     * Every tracked task, including stopped ones that sit in neither queue; its size is the count
     * that notifyCountChanged publishes, and onSuccess removes finished tasks from it.
     */
    List<DownloadInfo> downloadInfoList;
    /**
     * The running slot: startDownloadTask adds here only when it is empty, so it never holds more
     * than one entry.
     */
    Vector<DownloadInfo> downloadingList = new Vector<>(1);// downloading
    /**
     * FIFO of tasks waiting for the slot; downloadNext and startNextWaiting both take index 0.
     */
    private Vector<DownloadInfo> waitingList = new Vector<>();// waiting to download

    private NotificationManager notificationManager;

    DownloadManager(Context context) {
        this.context = context;
        if (downloadInfoList == null) {
            downloadInfoList = new ArrayList<>();
        }
        // Must run after downloadInfoList exists, since restoreDownloadList clears it first and
        // may already post a count event from inside the constructor.
        restoreDownloadList();
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    /**
     * 检测分配到的存储路径，保证文件名不出重复
     * @param title     文件名称
     * @param path      已分配的存储路径，与其相同时不视为重名
     * @param startPath 文件夹路径
     */
    public static String getDownloadFilePath(String title, String path, String startPath) {
        String tempPath = "";
        // Makes sure the folder path ends in '/' so buildUniqueFileName can append the file name
        // directly; for example "/a/video" becomes "/a/video/".
        StringBuilder dirBuilder = new StringBuilder(startPath);
        if (!startPath.endsWith("/")) {
            dirBuilder.append("/");
        }

        tempPath = dirBuilder.toString();
        // The folder is created when missing; mkdirs failures are only printed, so the returned
        // path can still point into a directory that does not exist.
        if (!fileExists(tempPath)) {
            ensureDirectory(tempPath);
        }

        return buildUniqueFileName(tempPath, title, path);
    }

    public static void ensureDirectory(String dirName) {
        try {
            File file = new File(dirName);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins parent and a sanitised name, inserting (1), (2) and so on before the extension until
     * no file exists at that path. For example, with intro.mp4 and intro(1).mp4 present,
     * "intro.mp4" yields parent + "intro(2).mp4". An empty name yields "".
     */
    public static String buildUniqueFileName(String parent, String name,
                                             String path) {
        String newPath = "";
        if (TextUtils.isEmpty(name)) {
            newPath = "";
        } else if (name.lastIndexOf(".") == -1) {
            name = sanitizeFileName(name);
            newPath = parent + name;
        } else {
            // The split is at the last dot, so "a.b.mp4" keeps "a.b" as the base and "mp4" as the
            // extension.
            String filename = name.substring(0, name.lastIndexOf("."));
            String extension = name.substring(name.lastIndexOf(".") + 1);

            newPath = parent + sanitizeFileName(filename) + "." + extension;
            // A candidate equal to the path already assigned to this task counts as free, so
            // calling again for the same task returns the same path instead of a numbered one; the
            // numbered candidates below are only checked on disk.
            boolean fileExists = newPath.equals(path) ? false : fileExists(newPath);

            int index = 0;
            while (fileExists) {
                index++;
                // The counter is sanitised together with the base; parentheses are not among the
                // stripped characters, so "(1)" survives.
                newPath = parent + sanitizeFileName(filename + "(" + index + ")") + "." + extension;
                fileExists = fileExists(newPath);
            }
        }
        return newPath;
    }

    /**
     * Returns false for an empty path or when File throws; a directory at the path also counts as
     * existing.
     */
    public static boolean fileExists(String path) {
        boolean exists = false;
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                exists = file.exists();
                file.isDirectory();
            } catch (Exception e) {

            }
        }
        return exists;
    }

    /**
     * Strips \ / * ? : " < > | outright instead of replacing them, so "a:b" becomes "ab"; empty or
     * null input returns null.
     */
    public static String sanitizeFileName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        name = name.replace("\\", "");
        name = name.replace("/", "");
        name = name.replace("*", "");
        name = name.replace("?", "");
        name = name.replace(":", "");
        name = name.replace("\"", "");
        name = name.replace("<", "");
        name = name.replace(">", "");
        name = name.replace("|", "");
        return name;
    }

    /**
     * Publishes the size of downloadInfoList, which counts every tracked task and not only the
     * running ones, under "download_count" on the default EventBus.
     */
    final void notifyCountChanged() {
        LogicMessage msg = new LogicMessage(LogicType.ON_DOWNLOAD_COUNT_CHANGED);
        msg.put("download_count", downloadInfoList.size());
        EventBus.getDefault().post(msg);
    }

    /**
     * 开始下载下一条任务
     */
    final void downloadNext() {
        // Start next task.
        if (downloadingList.isEmpty() && !waitingList.isEmpty()) {
            // Acts only when the running slot is empty; the callbacks clear downloadingList before
            // calling this. startDownload then finds the slot free and runs the task instead of
            // queuing it again.
            DownloadInfo info = waitingList.remove(0);
            Log.w(TAG, "downloadNext: " + info.toString());
            startDownload(info);
        }
    }

    /**
     * 监控网络状态，暂停下载
     */
    final void pauseOnMobileNetwork() {
        // Only the G2 and G3 types pause downloads; any other type, or SPProxy.isDownloadType()
        // returning true, lets them continue. ManagerCallBack.onStart calls this each time a task
        // starts.
        Network.Type type = Network.getCurrentType(context);
        if (type == Network.Type.G2 || type == Network.Type.G3) {
            if (!SPProxy.getInstance().isDownloadType()) {
                if (!isIdle()) {
                    // pauseAllDownloads empties both queues and cancels every handler, so nothing
                    // resumes until tasks are queued again.
                    pauseAllDownloads();
                }
            }
        }
    }

    /**
     * 删除课程类别及对应下载文件
     * @param classId
     */
    public synchronized List<Integer> removeCompletedByCourse(int classId) {
        // State 5 selects the finished lessons of this course for the current user; a null result
        // returns null, otherwise the list holds the lesson ids that were reset and deleted.
        List<DownloadInfo> downloadedList = queryLessons(classId, 5);
        if (downloadedList == null) {
            return null;
        }

        List<Integer> idList = new ArrayList<>();
        List<DownloadInfo> needDels = new ArrayList<>();
        for (DownloadInfo info : downloadedList) {
            // Each task is first pulled from both queues and its handler cancelled, and only then
            // is its row reset and its file deleted.
            removeFromQueues(info);

            HttpHandler<File> handler = info.getHandler();
            if (handler != null && !handler.isCancelled()) handler.cancel();

            idList.add(info.getLessonId());
            needDels.add(info);

            // reset db record state
            DatabaseUtils.resetLesson(info.getLesson());
            // delete file
            if (FileUtils.deleteFileAtPath(info.getFileSavePath())) {
                Log.d("download", "remove successful..." + info.getFileSavePath());
            }
        }

        // delete in downloadInfoList
        downloadInfoList.removeAll(needDels);
        notifyCountChanged();

        return idList;
    }

    @Nullable
    public List<DownloadInfo> queryLessons(int courseId, int state) {
        List<DBLesson> dbLessons = DaoFactory.getInstance().getLessonDao().queryBuilder()
                .where(DBLessonDao.Properties.Course_id.eq(courseId),
                        DBLessonDao.Properties.UserId.eq(UserHelper.getUserId()),
                        DBLessonDao.Properties.State.eq(state)).list();
        return DatabaseUtils.toDownloadInfos(dbLessons);
    }

    /**
     * add download
     *
     * @param lesson 课时数据库信息
     */
    public synchronized void addDownload(DBLesson lesson) {
        // startDownload either runs the task at once, when the slot is free, or appends it to
        // waitingList, and in both cases writes its state to the database before it joins
        // downloadInfoList.
        DownloadInfo downloadInfo = new DownloadInfo(lesson);
        PrefStore.getInstance().appendDownloadId(lesson.getLesson_id());
        startDownload(downloadInfo);
        downloadInfoList.add(downloadInfo);
        notifyCountChanged();
    }

    /**
     * Does nothing unless some task is queued. Otherwise it snapshots the running and waiting
     * tasks in that order, cancels every unfinished handler, writes all states in one transaction
     * and, when restartWaiting is true, queues the snapshot again.
     */
    public synchronized void stopAllDownload(boolean restartWaiting) {
        if (downloadInfoList != null && downloadInfoList.size() != 0 && !isIdle()) {
            // Save old waiting and download list.
            Vector<DownloadInfo> oldWaitList = new Vector<>(downloadingList.size() + waitingList.size());
            oldWaitList.addAll(downloadingList);
            oldWaitList.addAll(waitingList);

            // clear all queue
            clearQueues();

            for (DownloadInfo downloadInfo : downloadInfoList) {
                HttpHandler<File> handler = downloadInfo.getHandler();
                if (handler != null) {
                    // 下载成功的数据不修改state
                    if (handler.getState() == HttpHandler.State.SUCCESS){
                        Log.d("download", "handler != null. setState stop");
                    } else if (!handler.isCancelled()) {
                        handler.cancel();
                        downloadInfo.setState(handler.getState().value());
                    }
                } else {
                    // Without a handler, a task counts as finished (5) only when progress equals a
                    // non-zero length: 2048 of 2048 bytes is finished, while 0 of 0 or 1000 of
                    // 2048 is stopped (4).
                    if (downloadInfo.getProgress() == downloadInfo.getFileLength() && downloadInfo.getFileLength() != 0) {
                        Log.d("download", "handler == null. setState success");
                        downloadInfo.setState(5);
                    } else {
                        Log.d("download", "handler == null. setState stop");
                        downloadInfo.setState(4);
                    }
                }


            }
            // save state to db
            getLessonDao().insertOrReplaceInTx(DatabaseUtils.toLessons(downloadInfoList));

            if (restartWaiting) {
                // Start download task again
                for (DownloadInfo downloadInfo : oldWaitList) {
                    // Passing true forces the waiting branch of startDownloadTask, so every task,
                    // including the one that was running, is appended to waitingList in snapshot
                    // order and downloadingList stays empty. After the new login,
                    // retryWithNewToken's subscriber calls startNextWaiting, which takes the old
                    // running task first.
                    startDownloadTask(downloadInfo, true);
                }
            }
        } else {
            YLog.warn(this, "stopAllDownload addToWaitQueue: %b Empty", restartWaiting);
        }
    }

    public boolean isIdle() {
        return waitingList.isEmpty() && downloadingList.isEmpty();
    }

    /**
     * Checks the running slot first and the waiting list only if the task was not found there;
     * Vector.remove matches by equals and removes only the first match.
     */
    public boolean removeFromQueues(DownloadInfo downloadInfo) {
        boolean removed = downloadingList.remove(downloadInfo); // Is downloading?
        if (!removed) {
            removed = waitingList.remove(downloadInfo); // Is waiting?
        }

        return removed;
    }

    public synchronized void startDownload(final DownloadInfo downloadInfo) {
        startDownloadTask(downloadInfo, false);
    }

    public boolean hasNoRunningTask() {
        return downloadingList.isEmpty();
    }

    /**
     * 重启操作，恢复未完成的下载任务
     */
    public void restoreDownloadList() {
        // Clears the list before reloading, so calling this again replaces the entries rather than
        // appending to them.
        downloadInfoList.clear();

        String strCourseId = PrefStore.getInstance().getAllBoughtCourseIds();
        if (TextUtils.isEmpty(strCourseId)) {
            return;
        }

        // Course ids are stored comma separated; an empty piece or a non-number is logged and
        // replaced by 0 instead of aborting, so the other courses still load.
        String[] strArray = strCourseId.split(",");
        if (strArray.length == 0) {
            return;
        }

        Object[] intArray = new Object[strArray.length];
        for (int i = 0; i < strArray.length; i++) {
            try {
                intArray[i] = Integer.valueOf(strArray[i]);
            } catch (NumberFormatException e) {// 如果解析失败不影响其他课程的穿件
                intArray[i] = 0;
                YLog.error(this, e);
            }
        }


        // Loads the current user's lessons of those courses that were added to download and whose
        // state is not 5, the finished state.
        List<DBLesson> dbLessons = DaoFactory.getInstance().getLessonDao().queryBuilder()
                .where(DBLessonDao.Properties.Course_id.in(intArray),
                        DBLessonDao.Properties.UserId.eq(UserHelper.getUserId()),
                        DBLessonDao.Properties.IsAddedToDownload.eq(1),// 已加入下载
                        DBLessonDao.Properties.State.notEq(5)).list();// 状态不是已完成的
        if (dbLessons != null && dbLessons.size() > 0) {
            YLog.info(this, "Download info size: %d ", dbLessons.size());
            downloadInfoList.addAll(DatabaseUtils.toDownloadInfos(dbLessons));
            notifyCountChanged();
            for (DownloadInfo downloadInfo : downloadInfoList) {
                // States 0, 1, 2 and 4 are all forced to 4, since none of the restored tasks is
                // running yet; other states are kept as stored.
                if (downloadInfo.getState() == 0 ||
                        downloadInfo.getState() == 4 ||
                        downloadInfo.getState() == 2 ||
                        downloadInfo.getState() == 1) {
                    downloadInfo.setState(4); //此时 状态必须是 stopped
                    File file = new File(downloadInfo.getFileSavePath());
                    // Progress is taken from the partial file on disk only when a length was
                    // recorded; for example, a 10 MB lesson with 3 MB on disk shows 3 MB. With
                    // length 0 the stored progress stays.
                    if (!(downloadInfo.getFileLength() == 0)
                            && file.exists()) {
                        downloadInfo.setProgress(file.length());
                    }
                }

            }

        }

    }

    /**
     * 删除下载任务及对应文件
     */
    public synchronized void removeDownload(final DownloadInfo downloadInfo) {
        // The task leaves the queues and its handler is cancelled before the row is reset and the
        // file deleted, so downloadNext can no longer pick it.
        removeFromQueues(downloadInfo);

        HttpHandler<File> handler = downloadInfo.getHandler();
        if (handler != null && !handler.isCancelled()) handler.cancel();

        downloadInfoList.remove(downloadInfo);
        notifyCountChanged();

        // reset db record state
        DatabaseUtils.resetLesson(downloadInfo.getLesson());
        // delete file
        if (FileUtils.deleteFileAtPath(downloadInfo.getFileSavePath())) {
            Log.d("download", "remove successful..." + downloadInfo.getFileSavePath());
        }
    }

    /**
     * Only forgets tasks held in memory: handlers are not cancelled and the database is untouched.
     */
    public void clearAll() {
        if (downloadInfoList != null) {
            downloadInfoList.clear();
            clearQueues();
            notifyCountChanged();
        }
    }

    /**
     * 删除下载任务
     *
     * @param info
     */
    public synchronized void deleteDownloadRecord(DownloadInfo info) {
        // Same steps as removeDownload, except that the row is reset through resetDownloadState
        // with the lesson id and the current user id.
        removeFromQueues(info);

        HttpHandler<File> handler = info.getHandler();
        if (handler != null && !handler.isCancelled()) handler.cancel();

        downloadInfoList.remove(info);
        notifyCountChanged();

        // reset db record state
        DatabaseUtils.resetDownloadState(info.getLessonId(), UserHelper.getUserId());
        // delete file
        if (FileUtils.deleteFileAtPath(info.getFileSavePath())) {
            Log.d("download", "remove successful..." + info.getFileSavePath());
        }
    }

    /**
     * Never returns null. It first adds the stored bought courses that DatabaseUtils reports as
     * downloaded, then the live classes for the stored live-course ids, converted to Course.
     */
    @NonNull
    public List<Course> getDownloadedCourses() {
        List<Course> dcs = new ArrayList<>(0);
        int userId = UserHelper.getUserId();

        // add bought course infos
        List<Integer> boughtIds = DatabaseUtils.queryDownloadedCourseIds(PrefStore.getInstance().getUserBoughtCourseIds(), userId);
        if (boughtIds != null && boughtIds.size() > 0) {
            List<Course> courses = DbStore.getInstance().getCourseStorage().queryCourses(boughtIds);
            if (courses != null) {
                dcs.addAll(courses);
            }
        }

        // add bought live video infos
        List<Integer> liveIds = DatabaseUtils.queryDownloadedCourseIds(PrefStore.getInstance().getUserBuyLiveCourseIds(), userId);
        if (liveIds != null && liveIds.size() > 0) {
            // Live classes are matched on their Video field against those ids, and only for the
            // current user.
            List<DBLiveClass> liveClasses = DaoFactory.getInstance().getLiveClassDao().queryBuilder()
                    .where(DBLiveClassDao.Properties.Video.in(liveIds),
                            DBLiveClassDao.Properties.UserId.eq(userId)).list();
            for (DBLiveClass dbClass : liveClasses) {
                dcs.add(EntityConvertUtils.toCourse(dbClass.toLivcClass()));
            }
        }

        return dcs;
    }

    /**
     * Marks the task stopped (4) unless its handler already succeeded. With no handler, a fully
     * reached non-zero length marks it finished (5). The next waiting task is not started here;
     * that happens when the cancel reaches ManagerCallBack.onCancelled, which calls downloadNext
     * on the slot that was already emptied.
     */
    public synchronized void pauseDownload(DownloadInfo downloadInfo) {
        // Stop download
        removeFromQueues(downloadInfo);

        HttpHandler<File> handler = downloadInfo.getHandler();
        if (handler != null) {
            if (!handler.isCancelled()) {
                handler.cancel();
            }
            // 下载成功不用更改属性
            if (handler.getState() != HttpHandler.State.SUCCESS) {
                downloadInfo.setState(4);
            }
        } else {
            if (downloadInfo.getProgress() == downloadInfo.getFileLength() && downloadInfo.getFileLength() != 0) {
                downloadInfo.setState(5);
            } else {
                downloadInfo.setState(4);
            }
        }

        removeFromQueues(downloadInfo);

        // Save to db
        DaoFactory.getInstance().getLessonDao().insertOrReplace(downloadInfo.getLesson());
    }

    /** get count of lessons added to download and not yet finished */
    public int getDownloadingCount() {
        // Counts database rows, not downloadInfoList, using the same course-id parsing and filters
        // as restoreDownloadList; returns 0 when no course ids are stored.
        int count = 0;
        String strCourseId = PrefStore.getInstance().getAllBoughtCourseIds();
        if (TextUtils.isEmpty(strCourseId)) {
            return count;
        }

        String[] strArray = strCourseId.split(",");
        if (strArray.length == 0) {
            return count;
        }

        Object[] intArray = new Object[strArray.length];
        for (int i = 0; i < strArray.length; i++) {
            try {
                intArray[i] = Integer.valueOf(strArray[i]);
            } catch (NumberFormatException e) {// 如果解析失败不影响其他课程的穿件
                intArray[i] = 0;
                YLog.error(this, e);
            }
        }

        count = (int) DaoFactory.getInstance().getLessonDao().queryBuilder()
                .where(DBLessonDao.Properties.Course_id.in(intArray),
                        DBLessonDao.Properties.UserId.eq(UserHelper.getUserId()),
                        DBLessonDao.Properties.State.notEq(5), // 未下载完成的
                        DBLessonDao.Properties.IsAddedToDownload.eq(1)).count(); // 已加入下载

        return count;
    }

    /**
     * Only empties the two queues; the callers that cancel handlers, pauseAllDownloads and
     * stopAllDownload, do so themselves.
     */
    public void clearQueues() {
        downloadingList.clear();
        waitingList.clear();
    }

    /**
     * Same cancel-and-set-state loop as stopAllDownload, but it runs even when both queues are
     * already empty, and it never queues anything again.
     */
    public synchronized void pauseAllDownloads() {
        if (downloadInfoList != null && downloadInfoList.size() != 0) {
            clearQueues();
            for (DownloadInfo downloadInfo : downloadInfoList) {
                HttpHandler<File> handler = downloadInfo.getHandler();
                if (handler != null) {
                    // 下载成功的数据不修改state
                    if (handler.getState() == HttpHandler.State.SUCCESS){
                        Log.d("download", "handler != null. setState stop");
                    } else if (!handler.isCancelled()) {
                        handler.cancel();
                        downloadInfo.setState(handler.getState().value());
                    }
                } else {
                    if (downloadInfo.getProgress() == downloadInfo.getFileLength() && downloadInfo.getFileLength() != 0) {
                        Log.d("download", "handler == null. setState success");
                        downloadInfo.setState(5);
                    } else {
                        Log.d("download", "handler == null. setState stop");
                        downloadInfo.setState(4);
                    }
                }


            }
            // 保存状态到db中
            getLessonDao().insertOrReplaceInTx(DatabaseUtils.toLessons(downloadInfoList));
        }
    }

    /**
     * Takes the head of waitingList. If a task is already running, startDownload does not run this
     * one but appends it to the end of waitingList, which rotates the queue.
     */
    public synchronized void startNextWaiting() {
        if (waitingList != null && !waitingList.isEmpty()) {
            DownloadInfo downloadInfo = waitingList.remove(0);
            startDownload(downloadInfo);

            CommonDownloadMessage.create(CommonDownloadMessageType.KEY_DOWNLOAD_DATA_CHANGED).post();
        }
    }

    /**
     * Copies each attached handler's state into its record without cancelling anything, then
     * writes the whole list in one transaction; tasks with no handler keep their stored state.
     */
    public synchronized void backupDownloadInfo() {
        if (downloadInfoList != null && downloadInfoList.size() != 0) {
            Log.d("download", "backupDownloadInfoList");
            for (DownloadInfo downloadInfo : downloadInfoList) {
                HttpHandler handler = downloadInfo.getHandler();
                if (handler != null) {
                    downloadInfo.setState(handler.getState().value());
                    Log.d("download", "backupDownloadInfoList handler.getDownloadState() " + handler.getState());
                }
            }

            // 保存状态到db中
            getLessonDao().insertOrReplaceInTx(DatabaseUtils.toLessons(downloadInfoList));
        }
    }



    public DBLessonDao getLessonDao(){
        return DaoFactory.getInstance().getLessonDao();
    }

    public List<DownloadInfo> getDownloadInfoList() {
        return downloadInfoList;
    }

    /**
     * Both branches create a fresh HttpUtils and call download with a new ManagerCallBack. They
     * differ only in the last argument and in which queue receives the task: true, and the running
     * slot, when the slot is free and waiting was not requested; false and waitingList otherwise.
     * The handler state is written to the lesson row before the task is queued.
     */
    private synchronized void startDownloadTask(final DownloadInfo downloadInfo, boolean needPositionAtFirst) {
        HttpHandler<File> httpHandler;
        if (downloadingList.isEmpty() && !needPositionAtFirst) { // Start
            YLog.info(this, "resumeDownload add to downloading ");
            HttpUtils http = new HttpUtils();
            http.configRequestThreadPoolSize(threadCount);
            httpHandler = http.download(downloadInfo.getLessonId(), // 课时id
                    UserHelper.getToken(),
                    downloadInfo.getDownloadUrl(), // 下载地址
                    downloadInfo.getFileSavePath(), // 绝对路径，包括文件名称
                    downloadInfo.isAutoResume(), // 是否断点续传
                    downloadInfo.isAutoRename(),
                    new ManagerCallBack(downloadInfo, this),
                    true);

            downloadInfo.setHandler(httpHandler);
            downloadInfo.setState(httpHandler.getState().value());
            DaoFactory.getInstance().getLessonDao().insertOrReplace(downloadInfo.getLesson());
            downloadingList.add(downloadInfo);
        } else {// Wait
            YLog.info(this, "resumeDownload add to waiting ");
            HttpUtils http = new HttpUtils();
            http.configRequestThreadPoolSize(threadCount);
            httpHandler = http.download(downloadInfo.getLessonId(),
                    UserHelper.getToken(),
                    downloadInfo.getDownloadUrl(),
                    downloadInfo.getFileSavePath(),
                    downloadInfo.isAutoResume(),
                    downloadInfo.isAutoRename(),
                    new ManagerCallBack(downloadInfo, this),
                    false);
            downloadInfo.setHandler(httpHandler);
            downloadInfo.setState(httpHandler.getState().value());
            DaoFactory.getInstance().getLessonDao().insertOrReplace(downloadInfo.getLesson());
            waitingList.add(downloadInfo);
        }

        CommonDownloadMessage.create(CommonDownloadMessageType.KEY_SET_USER_TAG).post();
    }

    /**
     * Receives the HttpHandler events for one DownloadInfo. It holds the manager through a
     * WeakReference, so each step that needs the manager checks for null and is skipped once the
     * manager is gone.
     */
    static class ManagerCallBack extends RequestCallBack<File> {
        private WeakReference<DownloadManager> managerRef;
        private DownloadInfo downloadInfo;

        ManagerCallBack(DownloadInfo downloadInfo, DownloadManager manager) {
            this.downloadInfo = downloadInfo;
            this.managerRef = new WeakReference<>(manager);
        }

        /**
         * Copies the handler's state into the record only while a handler is attached; after
         * setHandler(null) the record keeps its last state. The database is written only when
         * saveToDb is true and the manager still exists.
         */
        private void updateLessonState(boolean saveToDb) {
            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                downloadInfo.setState(handler.getState().value());
            }
            if (saveToDb) {
                DownloadManager manager = managerRef.get();
                if (manager != null) {
                    manager.getLessonDao().insertOrReplace(downloadInfo.getLesson());
                }
            }
        }

        /**
         * Stops and re-queues every task first, so none keeps running with the expired token. It
         * then logs in again on the io scheduler with the stored uInfo and sec and handles the
         * reply on the main thread, where a successful reply restarts the head of the queue.
         */
        private void retryWithNewToken() {
            DownloadManager manager = managerRef.get();
            if (manager != null) {
                // 暂停所有的下载，并重新加入等待队列
                manager.stopAllDownload(true);
            }
            YLog.info(this, "下载认证信息过期，正在获取新的认证信息");
            User user = UserHelper.getUser();
            DataApiFactory.getInstance().getUserApi().login(user.uInfo, user.sec)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DownloadManager$ManagerCallBack$1(this, user, manager));
        }

        /**
         * Item刷新
         * 更新item上的数据
         */
        private void refreshListItem() {
            BaseDownloadHolder holder;
            // The user tag is expected to be a WeakReference to a BaseDownloadHolder; once the
            // reference is cleared, nothing is redrawn.
            if (getUserTag() != null) {
                holder = (BaseDownloadHolder) ((WeakReference) getUserTag()).get();
                if (holder != null) {// 仍旧在下载页面
                    holder.refreshView(PrefStore.getInstance().isEditMode());
                }
            } else {
                Log.w(DownloadManager.TAG, "refreshListItem: " + downloadInfo.toString());
            }
        }

        /**
         * 下载则刷新页面数据
         *
         */
        private void notifyDownloadLoading() {
            // 更新progressbar状态及数据
            refreshListItem();
            CommonDownloadMessage.create(CommonDownloadMessageType.KEY_DOWNLOAD_LOADING)
                    .put("downloadInfo", downloadInfo)
                    .post();
        }

        @Override
        public synchronized void onLoading(long total, long current, boolean isUploading) {
            // Called repeatedly with the total and current byte counts; each call stores both,
            // writes the lesson row and posts a loading event, so database writes happen at the
            // rate of these callbacks.
            Log.i(DownloadManager.TAG, downloadInfo.toString() + "-------->onLoading:" + total + " - " + current);
            downloadInfo.setFileLength(total);
            downloadInfo.setProgress(current);
            updateLessonState(true);
            notifyDownloadLoading();
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            // validCode is 10 when responseInfo.verified is true, otherwise 20.
            YLog.info(this, "-------->onSuccess(), Verify result: %b ", responseInfo.verified);
            // 根据校验结果设置validCode
            downloadInfo.setValidCode(responseInfo.verified ? 10 : 20);
            // Saved while the handler is still attached, so the handler's final state reaches the
            // database before setHandler(null).
            updateLessonState(true);

            DownloadManager manager = managerRef.get();
            if (manager != null) {
                // Clearing the slot is what lets downloadNext start the next waiting task; it does
                // nothing while downloadingList is not empty.
                manager.downloadingList.clear();
                manager.downloadNext();
            }

            notifyDownloadLoading();
            downloadInfo.setHandler(null);
            if (manager != null) {// 保证一定能从列表中删除
                // The finished task leaves downloadInfoList, so the published count drops by one.
                manager.downloadInfoList.remove(downloadInfo);
                manager.notifyCountChanged();
            }

            CommonDownloadMessage.create(CommonDownloadMessageType.KEY_DOWNLOAD_SUCCESS)
                    .put("classId", downloadInfo.getClazzId())
                    .put("lessonId", downloadInfo.getLessonId())
                    .post();
        }

        @Override
        public void onFailure(Exception e, String s) {
            YLog.warn(this, "-------->onFailure(): " + s, e);
            updateLessonState(true);

            // A token expiry does not advance the queue here; retryWithNewToken stops and
            // re-queues everything and restarts after the new login.
            if (e instanceof TokenExpiredException) {
                // token过期
                retryWithNewToken();
            } else {
                DownloadManager manager = managerRef.get();
                if (manager != null) {
                    // remove and start next task.
                    manager.downloadingList.clear();
                    manager.downloadNext();

                    // Lack of space is detected either from the message containing "enospc" in any
                    // letter case or from a NoSpaceException. The save path is then compared with
                    // this lesson's default video path: a different path shows the path-error
                    // toast, while the default path shows the no-space toast.
                    if ((!TextUtils.isEmpty(s) && s.toLowerCase().contains("enospc")) || NoSpaceException.class.isInstance(e)) {
                        // 检测存储路径是否有错误，如果有，则提示相应
                        String newPath = AppPathUtil.getVideoPath(manager.context) + downloadInfo.getLessonId();
                        YLog.debug(this, "new Path: %s old Path: %s ", newPath, downloadInfo.getFileSavePath());

                        if (!downloadInfo.getFileSavePath().equals(newPath)) {
                            ToastUtil.show(manager.context, R.string.path_error);
                        } else {
                            // 剩余空间不足
                            ToastUtil.show(manager.context, R.string.dick_no_space);
                        }
                    } else if (ExpiredException.class.isInstance(e)) {
                        // 下载过期
                        ToastUtil.show(manager.context, R.string.download_lesson_expired_exception);
                    }
                }


                // HTTP 416 means the requested range cannot be satisfied, so the partial file is
                // deleted and a later attempt does not request the same range again; this step
                // runs even when the manager is gone.
                if (HttpException.class.isInstance(e) && ((HttpException) e).getExceptionCode() == 416) {
                    YLog.debug(this, "delete old file,download again!");
                    // 删除错误文件
                    FileUtils.deleteFileAtPath(downloadInfo.getFileSavePath());
                }

                notifyDownloadLoading();
                CommonDownloadMessage.create(CommonDownloadMessageType.KEY_DOWNLOAD_DATA_CHANGED).post();

                // From here on, updateLessonState leaves the recorded state unchanged for this
                // task.
                downloadInfo.setHandler(null);
            }
        }

        @Override
        public void setUserTag(Object o) {
            super.setUserTag(o);
        }

        @Override
        public void onStart() {
            // Every task start checks the network again, so a task starting on G2 or G3 without
            // the download-type preference pauses all downloads, itself included.
            DownloadManager manager = managerRef.get();
            if (manager != null) {
                manager.pauseOnMobileNetwork();
            }

            updateLessonState(true);
            notifyDownloadLoading();

            YLog.debug(this, "-------->onStart()");
        }

        @Override
        public void onCancelled() {
            // Calls downloadNext but does not clear the slot itself, so the next task starts only
            // when the caller already removed this one from downloadingList, as pauseDownload,
            // removeDownload and deleteDownloadRecord do before cancelling.
            updateLessonState(true);
            YLog.debug(this, "-------->onCancelled()");

            DownloadManager manager = managerRef.get();
            if (manager != null) {
                manager.downloadNext();
            }

            notifyDownloadLoading();
            downloadInfo.setHandler(null);
        }

    }
}

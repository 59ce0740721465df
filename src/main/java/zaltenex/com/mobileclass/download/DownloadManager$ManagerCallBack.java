package zaltenex.com.mobileclass.download;

import android.text.TextUtils;
import android.util.Log;

import com.velrono.data.DataApiFactory;
import com.velrono.data.server.entity.User;
import com.velrono.data.server.exception.TokenExpiredException;
import com.lorsato.utils.ToastUtil;
import com.zaltenex.android.kaota.R;
import com.lidroid.xutils.exception.ExpiredException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.exception.NoSpaceException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.yy.android.educommon.log.YLog;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.message.CommonDownloadMessage;
import zaltenex.com.mobileclass.message.CommonDownloadMessageType;
import zaltenex.com.mobileclass.storage.PrefStore;
import zaltenex.com.mobileclass.utils.AppPathUtil;

import java.io.File;
import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds the manager through a WeakReference so a running request does not keep it alive. Every use
 * checks for null.
 */
public class DownloadManager$ManagerCallBack extends RequestCallBack<File> {
    private WeakReference<DownloadManager> managerRef;
    private DownloadInfo downloadInfo;

    DownloadManager$ManagerCallBack(DownloadInfo downloadInfo, DownloadManager manager) {
        this.downloadInfo = downloadInfo;
        this.managerRef = new WeakReference<>(manager);
    }

    /**
     * Copies the handler state into downloadInfo. It saves only when asked and the manager still
     * exists.
     */
    private void updateLessonState(boolean saveToDb) {
        HttpHandler<File> handler = downloadInfo.getHandler();
        if (handler != null) {
            downloadInfo.setState(handler.d().a());
        }
        if (saveToDb) {
            DownloadManager manager = managerRef.get();
            if (manager != null) {
                manager.getLessonDao().insertOrReplace(downloadInfo.getLesson());
            }
        }
    }

    /**
     * stopAllDownload(true) moves every queued task to waiting with none running. The login result
     * then restarts the head through startNextWaiting.
     */
    private void retryWithNewToken() {
        DownloadManager manager = managerRef.get();
        if (manager != null) {
            // 暂停所有的下载，并重新加入等待队列
            manager.stopAllDownload(true);
        }
        YLog.info(this, "下载认证信息过期，正在获取新的认证信息");
        User user = UserHelper.getCurrentUser();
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
        // The view is redrawn only while its holder has not been collected.
        BaseDownloadHolder holder;
        if (a != null) {
            holder = (BaseDownloadHolder) ((WeakReference) a).get();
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

    /**
     * Saves the lesson to the database on every progress call, not only at the end.
     */
    @Override
    public synchronized void a(long total, long current, boolean isUploading) {
        Log.i(DownloadManager.TAG, downloadInfo.toString() + "-------->onLoading:" + total + " - " + current);
        downloadInfo.setFileLength(total);
        downloadInfo.setProgress(current);
        updateLessonState(true);
        notifyDownloadLoading();
    }

    @Override
    public void a(ResponseInfo<File> responseInfo) {
        // validCode is 10 when responseInfo.j is true, otherwise 20.
        YLog.info(this, "-------->onSuccess(), Verify result: %b ", responseInfo.j);
        // 根据校验结果设置validCode
        downloadInfo.setValidCode(responseInfo.j ? 10 : 20);
        updateLessonState(true);

        DownloadManager manager = managerRef.get();
        if (manager != null) {
            // downloadingList is cleared first, because downloadNext starts nothing while it is
            // non-empty.
            manager.downloadingList.clear();
            manager.downloadNext();
        }

        notifyDownloadLoading();
        // Cleared after the loading message is posted. Entries without a handler fall back to the
        // progress rule in pause and stop.
        downloadInfo.setHandler(null);
        // Finished lessons leave downloadInfoList here, so the count message drops them.
        if (manager != null) {// 保证一定能从列表中删除
            manager.downloadInfoList.remove(downloadInfo);
            manager.notifyCountChanged();
        }

        CommonDownloadMessage.create(CommonDownloadMessageType.KEY_DOWNLOAD_SUCCESS)
                .put("classId", downloadInfo.getClazzId())
                .put("lessonId", downloadInfo.getLessonId())
                .post();
    }

    @Override
    public void a(Exception e, String s) {
        YLog.warn(this, "-------->onFailure(): " + s, e);
        updateLessonState(true);

        // This branch leaves the handler set and does not call downloadNext. stopAllDownload
        // inside retryWithNewToken handles the queues.
        if (e instanceof TokenExpiredException) {
            // token过期
            retryWithNewToken();
        } else {
            // Toasts and the next task depend on the manager still existing.
            DownloadManager manager = managerRef.get();
            if (manager != null) {
                // remove and start next task.
                manager.downloadingList.clear();
                manager.downloadNext();

                // Matches "enospc" case-insensitively in the message, or a NoSpaceException.
                if ((!TextUtils.isEmpty(s) && s.toLowerCase().contains("enospc")) || NoSpaceException.class.isInstance(e)) {
                    // 检测存储路径是否有错误，如果有，则提示相应
                    String newPath = AppPathUtil.getVideoPath(manager.context) + downloadInfo.getLessonId();
                    YLog.debug(this, "new Path: %s old Path: %s ", newPath, downloadInfo.getFileSavePath());

                    // A save path that differs from the current video path plus lesson id shows
                    // path_error. Otherwise the no-space message is shown.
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


            // The file is deleted even when the manager has been collected.
            if (HttpException.class.isInstance(e) && ((HttpException) e).a == 416) {
                YLog.debug(this, "delete old file,download again!");
                // 删除错误文件
                FileUtils.deleteFileAtPath(downloadInfo.getFileSavePath());
            }

            notifyDownloadLoading();
            CommonDownloadMessage.create(CommonDownloadMessageType.KEY_DOWNLOAD_DATA_CHANGED).post();

            downloadInfo.setHandler(null);
        }
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void a(Object o) {
        super.a(o);
    }

    @Override
    public void b() {
        // Runs the mobile network check before saving the state, so a pause there is reflected in
        // what gets saved.
        DownloadManager manager = managerRef.get();
        if (manager != null) {
            manager.pauseOnMobileNetwork();
        }

        updateLessonState(true);
        notifyDownloadLoading();

        YLog.debug(this, "-------->onStart()");
    }

    @Override
    public void c() {
        updateLessonState(true);
        YLog.debug(this, "-------->onCancelled()");

        // Unlike success and failure, downloadingList is not cleared first, so downloadNext starts
        // nothing while it still holds an entry.
        DownloadManager manager = managerRef.get();
        if (manager != null) {
            manager.downloadNext();
        }

        notifyDownloadLoading();
        downloadInfo.setHandler(null);
    }

}

/*
 * Runs a started service that owns the process-wide download managers and turns intent actions
 * into calls on them. The static getters first start the service if the ActivityManager does not
 * list it as running. They then lazily build the lesson DownloadManager, or initialise the shared
 * CommonDownloadManager, with the application context, so later callers reuse the same object.
 * onStartCommand maps each action string to one manager call: enqueue a lesson, restart a queued
 * lesson, start the next waiting task, or hand a file staged in the static downloadFiles list to
 * the common manager. When the service is destroyed, lesson downloads are paused and their info is
 * backed up.
 */
package zaltenex.com.mobileclass.download;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.velrono.data.db.entity.DBLesson;

import zaltenex.com.mobileclass.downloadcommon.entity.DownloadFile;
import zaltenex.com.mobileclass.downloadcommon.http.CommonDownloadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载服务，用来管理下载列表，和下载的进度
 *
 */
public class DownloadService extends Service {

    /**
     * Handed out unchanged by onBind; it wraps this service instance.
     */
    private IBinder binder = new DownloadServiceBinder(this);

    /**
     * Static, so the manager outlives any one service instance; it is built on the first
     * getDownloadManager call in the process.
     */
    private static DownloadManager downloadManager;
    private static CommonDownloadManager commonDownloadManager;

    /** 电子书下载参数 */
    public final static ArrayList<DownloadFile> downloadFiles = new ArrayList<>();

    /**
     * 获取下载管理器
     *
     * @return 下载管理器
     */
    public static DownloadManager getDownloadManager(Context context) {
        // startService only queues the start, so the manager below is created and returned before
        // onCreate or onStartCommand of the service has run.
        if (!isServiceRunning(context)) {
            // 启动service
            Intent service = new Intent(context, DownloadService.class);
            context.startService(service);
        }

        if (downloadManager == null) {
            // The application context is used so that the long-lived static manager keeps no
            // reference to the calling Activity.
            downloadManager = new DownloadManager(context.getApplicationContext());
        }
        return downloadManager;
    }

    /**
     * 新下载框架获取下载管理器
     */
    public static CommonDownloadManager getCommonDownloadManager(Context context) {
        if (!isServiceRunning(context)) {
            // 启动service
            Intent service = new Intent(context, DownloadService.class);
            context.startService(service);
        }
        // init runs only the first time in the process, because the static field stays set once
        // assigned.
        if (commonDownloadManager == null){
            commonDownloadManager = CommonDownloadManager.getInstance();
            commonDownloadManager.init(context.getApplicationContext());
        }
        return CommonDownloadManager.getInstance();
    }

    public DownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("test", " Main Thread ====== " + Thread.currentThread().getId());
    }

    @Override
    public void onDestroy() {
        // The guard skips pause and backup when no caller ever asked for the lesson manager.
        if (downloadManager != null) {
            downloadManager.pauseAllDownloads();
            downloadManager.backupDownloadInfo();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system can restart the service with a null intent, and intents
        // without an action are also ignored here.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            String action = intent.getAction();
            if (action.equals("download_course")) {
                DBLesson downloadInfo = (DBLesson) intent.getSerializableExtra("download_info");
                // 开始下载课程
                getDownloadManager(getApplicationContext()).addDownload(downloadInfo);
            } else if (action.equals("resume_download")) {
                // The queued DownloadInfo is found by matching both course id and lesson id; only
                // the first match is started, then the loop stops.
                DBLesson lesson = (DBLesson) intent.getSerializableExtra("download_info");
                // 开始下载课程
                for (DownloadInfo info : downloadManager.getDownloadInfoList()) {
                    DBLesson cur = info.getLesson();
                    if (lesson.getCourse_id().equals(cur.getCourse_id()) &&
                            lesson.getLesson_id().equals(cur.getLesson_id())) {
                        getDownloadManager(getApplicationContext()).startDownload(info);
                        break;
                    }
                }
            } else if (action.equals("auto_resume_download")) {
                // 开始一个等待中的任务
                getDownloadManager(getApplicationContext()).startNextWaiting();
            } else if (action.equals("download_file")) {
                // The extra is the key built by EBookDownloadController, and the staged file is
                // found by exact key equality.
                String key = intent.getStringExtra("download_info");
                DownloadFile target = null;
                for (int i = 0; i < downloadFiles.size(); i++) {
                    if (downloadFiles.get(i).getKey().equals(key)) {
                        target = downloadFiles.get(i);
                        break;
                    }
                }
                if (target != null) {
                    getCommonDownloadManager(getApplicationContext()).startDownload(target);
                    // The file is removed once it is handed over, so a repeated intent with the
                    // same key finds nothing and does nothing.
                    downloadFiles.remove(target);
                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which is when
        // the null-intent case above occurs.
        return START_STICKY;
    }

    /**
     * Compares the class name of each running service with this class; a null or empty list, or no
     * match, gives false.
     */
    public static boolean isServiceRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(Integer.MAX_VALUE);

        if (serviceList == null || serviceList.size() == 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(DownloadService.class.getName())) {
                return true;
            }
        }
        return false;
    }
}

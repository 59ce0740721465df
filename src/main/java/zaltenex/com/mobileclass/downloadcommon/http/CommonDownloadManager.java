package zaltenex.com.mobileclass.downloadcommon.http;

import android.content.Context;

import com.velrono.data.db.DaoFactory;
import com.velrono.data.db.entity.DBDownloadFileDao;
import com.yy.android.educommon.log.YLog;

import zaltenex.com.mobileclass.downloadcommon.entity.DownloadFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 新下载框架：文件下载管理。Each unfinished file runs its own task on a pool thread (a fresh file the
 * whole way, a started one from where it stopped), holding a wake lock while it runs. Listeners hear
 * every state change and error.
 */
public class CommonDownloadManager {

    private static CommonDownloadManager instance;

    private WakeLockManager wakeLockManager;
    private ExecutorService executor;
    private final List<DownloadFile> downloadFiles = new ArrayList<>();
    private final Map<String, AbstractDownloadTask> tasks = new HashMap<>();
    private final List<IProgressListener> progressListeners = new CopyOnWriteArrayList<>();

    /** Hands each task's news on to the listeners; a finished file leaves the list. */
    private final IProgressListener dispatcher = new IProgressListener() {
        @Override
        public void onStateChanged(DownloadFile file, int state) {
            if (state == DownloadFile.DownloadState.FINISH) {
                synchronized (CommonDownloadManager.this) {
                    downloadFiles.remove(file);
                    tasks.remove(file.getKey());
                }
            }
            for (IProgressListener listener : progressListeners) {
                listener.onStateChanged(file, state);
            }
        }

        @Override
        public void onError(DownloadFile file, int errorCode) {
            for (IProgressListener listener : progressListeners) {
                listener.onError(file, errorCode);
            }
        }
    };

    public static synchronized CommonDownloadManager getInstance() {
        if (instance == null) {
            instance = new CommonDownloadManager();
        }
        return instance;
    }

    public void init(Context context) {
        wakeLockManager = WakeLockManager.getInstance(context);
        executor = Executors.newCachedThreadPool();
    }

    public void addProgressListener(IProgressListener listener) {
        if (!progressListeners.contains(listener)) {
            progressListeners.add(listener);
        }
    }

    public void removeProgressListener(IProgressListener listener) {
        progressListeners.remove(listener);
    }

    /** Files of this type the manager holds that are not finished. */
    public synchronized List<DownloadFile> getDownloadFiles(int fileType) {
        List<DownloadFile> result = new ArrayList<>();
        for (DownloadFile file : downloadFiles) {
            if (file.getSafeFileType() == fileType) {
                result.add(file);
            }
        }
        return result;
    }

    /**
     * Starts the file, or resumes it, unless a task for it is already running. A new file with the
     * key of a stored one takes over that record.
     */
    public synchronized void startDownload(DownloadFile file) {
        AbstractDownloadTask running = tasks.get(file.getKey());
        if (running != null && !running.isStopped()) {
            return;
        }
        downloadFiles.remove(file);
        downloadFiles.add(file);
        if (file.getHaveRead() == null) {
            file.setHaveRead(0L);
        }
        file.setState(DownloadFile.DownloadState.READY);
        if (file.getId() == null) {
            // A file started again under a stored key is the same download: it keeps that record.
            DownloadFile stored = DaoFactory.getInstance().getDownloadFileDao().queryBuilder()
                    .where(DBDownloadFileDao.Properties.Key.eq(file.getKey())).unique();
            if (stored != null) {
                file.setId(stored.getId());
            }
        }
        DaoFactory.getInstance().getDownloadFileDao().insertOrReplace(file);

        final DownloadFile target = file;
        IOperator operator = new IOperator() {
            @Override
            public void onError(int errorCode) {
                dispatcher.onError(target, errorCode);
            }
        };
        final AbstractDownloadTask task = file.getSafeHaveRead() > 0
                ? new RangeNotBlockDownloadTask(new FileAccess(file), dispatcher, operator, file)
                : new NormalDownloadTask(new FileAccess(file), dispatcher, operator, file);
        tasks.put(file.getKey(), task);
        final WakeLockManager$WakeLocker locker = wakeLockManager.createLocker();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                locker.acquire();
                try {
                    task.run();
                } finally {
                    locker.release();
                }
            }
        });
    }

    /** The server refused the range: throws away what was read and downloads the file anew. */
    public synchronized void restartDownload(DownloadFile file) {
        YLog.info(this, "restart download " + file.getKey());
        stopTask(file);
        file.resetHaveRead();
        new File(file.getFilePath()).delete();
        startDownload(file);
    }

    /** Stops the file's download, deletes what was saved of it and forgets it. */
    public synchronized void deleteDownloadFile(DownloadFile file) {
        stopTask(file);
        downloadFiles.remove(file);
        new File(file.getFilePath()).delete();
        if (file.getId() != null) {
            DaoFactory.getInstance().getDownloadFileDao().delete(file);
        }
    }

    /** Pauses every running file (state 4, kept for a later start); notify tells the listeners. */
    public synchronized void stopAllDownload(boolean notify) {
        for (DownloadFile file : downloadFiles) {
            if (stopTask(file)) {
                file.setState(DownloadFile.DownloadState.INTERUPT);
                DaoFactory.getInstance().getDownloadFileDao().insertOrReplace(file);
                if (notify) {
                    dispatcher.onStateChanged(file, DownloadFile.DownloadState.INTERUPT);
                }
            }
        }
    }

    private boolean stopTask(DownloadFile file) {
        AbstractDownloadTask task = tasks.remove(file.getKey());
        if (task != null && !task.isStopped()) {
            task.stop();
            return true;
        }
        return false;
    }
}

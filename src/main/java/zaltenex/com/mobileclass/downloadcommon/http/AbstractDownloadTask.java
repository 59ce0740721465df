/*
 * Base for file downloads run on a worker thread: run logs the start and hands control to the
 * subclass's runDownload. The stopped flag is shared between that thread and whichever thread
 * calls stop. StreamCopier registers the streams it copies under the task's lock, so stop can
 * close them from outside. DownloadRecordStore saves progress to the database, and
 * DownloadStateNotifier reports states to the progress listener.
 */
package zaltenex.com.mobileclass.downloadcommon.http;

import com.velrono.data.db.DaoFactory;
import com.yy.android.educommon.log.YLog;

import zaltenex.com.mobileclass.downloadcommon.entity.DownloadFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * One file download on its own thread. runDownload loops over requests until the file is finished
 * or the task is stopped; restart waits a little before the next try.
 */
public abstract class AbstractDownloadTask implements Runnable {
    private static final long RETRY_DELAY_MS = 3 * 1000;

    protected FileAccess fileAccess;
    protected IProgressListener progressListener;
    protected IOperator operator;
    protected DownloadFile downloadFile;
    /**
     * volatile because stop sets it from another thread, and the copy loop must see the change on
     * its next pass.
     */
    protected volatile boolean stopped;
    protected final LastError lastError = new LastError();
    protected final StreamCopier streamCopier = new StreamCopier();
    protected final DownloadRecordStore downloadRecordStore = new DownloadRecordStore();
    protected final DownloadStateNotifier downloadStateNotifier = new DownloadStateNotifier();
    private final String name;
    private InputStream input;
    private RandomAccessFile output;

    public AbstractDownloadTask(FileAccess fileAccess, IProgressListener progressListener, IOperator operator,
                                DownloadFile downloadFile, String name) {
        this.fileAccess = fileAccess;
        this.progressListener = progressListener;
        this.operator = operator;
        this.downloadFile = downloadFile;
        this.name = name;
    }

    protected abstract void runDownload();

    @Override
    public void run() {
        YLog.info(this, "%s task starts %s", name, downloadFile.getKey());
        runDownload();
    }

    /** Stops the loop and closes the stream and the file, so a blocked read ends. */
    public void stop() {
        closeResources();
    }

    public boolean isStopped() {
        return stopped;
    }

    protected void prepareRequest() {
        downloadFile.setState(DownloadFile.DownloadState.DOWNLOADING);
    }

    protected void restart() {
        closeStreams();
        if (!stopped) {
            try {
                // stopped is checked first, so a stopped task does not wait; an interrupt during
                // the wait marks the task stopped.
                Thread.sleep(RETRY_DELAY_MS);
            } catch (InterruptedException e) {
                stopped = true;
            }
        }
    }

    protected void closeResources() {
        stopped = true;
        closeStreams();
    }

    protected FileAccess createFileAccess() {
        return new FileAccess(downloadFile);
    }

    /**
     * Takes the same lock as the registration in copyFrom, so the fields are never read half set.
     * Nulling them afterwards turns a second close into a no-op.
     */
    private synchronized void closeStreams() {
        try {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
        } catch (IOException e) {
            YLog.warn(this, "close: " + e);
        }
        input = null;
        output = null;
    }

    protected static class LastError {
        public int code;
        public String message;
    }

    /**
     * Writes a response body into the file from a byte offset and adds each block to haveRead.
     * Returns the bytes written, or -1 when the copy broke off or the task was stopped.
     */
    protected class StreamCopier {
        public long copy(InputStream inputStream, IProgressListener listener) {
            return copyFrom(inputStream, 0, listener);
        }

        public long copyFrom(InputStream inputStream, long start, IProgressListener listener) {
            long copied = 0;
            RandomAccessFile out = null;
            try {
                File file = new File(downloadFile.getFilePath());
                // The result of mkdirs is ignored; a missing folder surfaces as an IOException
                // when the file is opened.
                file.getParentFile().mkdirs();
                out = new RandomAccessFile(file, "rw");
                // setLength(start) cuts off anything past the resume point, and seek puts the
                // writes there; a start of 0 empties the file and rewrites it whole.
                out.setLength(start);
                out.seek(start);
                synchronized (AbstractDownloadTask.this) {
                    input = inputStream;
                    output = out;
                }
            } catch (IOException e) {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException closeError) {
                        YLog.warn(AbstractDownloadTask.this, "close: " + closeError);
                    }
                }
                // If the file cannot be opened or sized, the listener gets CREATE_FILE_ERROR and
                // the task is marked stopped, as after stop.
                listener.onError(downloadFile, DownloadFile.DownloadState.CREATE_FILE_ERROR);
                stopped = true;
                return -1;
            }
            try {
                byte[] buffer = new byte[8192];
                long lastSave = System.currentTimeMillis();
                // stopped is checked before each read, so a stop ends the copy after the current
                // block.
                for (int n; !stopped && (n = inputStream.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    copied += n;
                    downloadFile.addHaveRead((long) n);
                    // The record is saved and DOWNLOADING reported at most about once a second,
                    // not per block; with 8 KB blocks at 1 MB/s that is one save per roughly 128
                    // blocks.
                    if (System.currentTimeMillis() - lastSave > 1000) {
                        lastSave = System.currentTimeMillis();
                        downloadRecordStore.save(downloadFile);
                        listener.onStateChanged(downloadFile, DownloadFile.DownloadState.DOWNLOADING);
                    }
                }
            } catch (IOException e) {
                return -1;
            }
            // A stop that arrived during the last block gives -1 even when the stream ended
            // normally.
            return stopped ? -1 : copied;
        }
    }

    protected static class DownloadRecordStore {
        public void save(DownloadFile file) {
            DaoFactory.getInstance().getDownloadFileDao().insertOrReplace(file);
        }
    }

    protected class DownloadStateNotifier {
        public void notifyState(DownloadFile file, int state) {
            progressListener.onStateChanged(file, state);
        }
    }
}

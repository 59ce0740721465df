package zaltenex.com.mobileclass.downloadcommon.http;

import zaltenex.com.mobileclass.downloadcommon.entity.DownloadFile;

/**
 * Told of a file's download state (DownloadFile.DownloadState) and errors; called on the download
 * thread.
 */
public interface IProgressListener {
    void onStateChanged(DownloadFile file, int state);

    void onError(DownloadFile file, int errorCode);
}

/*
 * Downloads a resource in one request with no resume offset, and retries until the copied bytes
 * match the declared length or the task is stopped. runDownload repeatedly prepares a request and
 * calls downloadFromUrl. That method returns false only when the stream length equals
 * content_length. Every other failure resets the read counter and calls restart, and the loop
 * tries again. On UnknownHostException the host in the URL is replaced by an address from HQDns,
 * and any exception replaces fileAccess with a fresh one.
 */
package zaltenex.com.mobileclass.downloadcommon.http;

import android.text.TextUtils;
import android.util.Log;

import com.zaltenex.android.hqdns.HQDns;
import com.yy.android.educommon.log.YLog;

import zaltenex.com.mobileclass.downloadcommon.entity.DownloadFile;

import java.io.InputStream;
import java.net.UnknownHostException;

public class NormalDownloadTask extends AbstractDownloadTask {
    public NormalDownloadTask(FileAccess fileAccess, IProgressListener progressListener,
            IOperator operator, DownloadFile downloadFile) {
        super(fileAccess, progressListener, operator, downloadFile, "Normal");
        Log.d("task", "普通下载");
    }

    @Override
    protected void runDownload() {
        boolean connected = true;
        // The loop ends when the stopped flag is set or downloadFromUrl returns false after a
        // full, length-checked download.
        while (!stopped && connected) {
            this.prepareRequest();
            // The URL is re-read on each pass because the exception handler may have rewritten it
            // with a resolved IP.
            String currentResourceUrl = this.downloadFile.getResourceUrl();
            connected = this.downloadFromUrl(currentResourceUrl);
        }
    }

    private boolean downloadFromUrl(String resourceUrl) {
        try {
            CHttpResponse httpResponse = fileAccess.openUrl(resourceUrl);
            if (httpResponse == null) {
                this.resetAndRestart();
            } else {
                int respCode = httpResponse.getStatusCode();
                if (respCode != 200 && respCode != 206) {
                    this.resetAndRestart();
                } else {
                    // A missing content_length header gives -1, which selects the unknown-length
                    // branch below.
                    long contentSize = httpResponse.hasHeader("content_length") ? (Long) httpResponse
                            .getHeader("content_length") : -1;
                    Log.d("task", "contentLength=" + contentSize);
                    InputStream inputStream = httpResponse.getInputStream();
                    long actualReadSize = streamCopier.copy(inputStream, progressListener);

                    if (contentSize != -1) {
                        // For example, if content_length is 1000 and 1000 bytes are copied, the
                        // download finishes. If only 800 are copied, the read count goes back to
                        // zero and the whole file is fetched again, because this task never
                        // requests a range.
                        if (actualReadSize == contentSize) {
                            finishDownload();
                            return false;
                        } else {
                            // stream did not finish normally
                            this.resetAndRestart();
                        }
                    } else {
                        // When the length is unknown, any copy result other than -1 counts as
                        // complete.
                        if (actualReadSize != -1) {
                            finishDownload();
                        } else {
                            this.resetAndRestart();
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (e instanceof UnknownHostException) {
                String ip = HQDns.getInstance().resolveAndSwitch(downloadFile.getHost());
                if (!TextUtils.isEmpty(ip)) {
                    // Only the first occurrence of the host is replaced, and replaceFirst reads
                    // the host as a regular expression. If HQDns returns an empty result, the URL
                    // is left unchanged.
                    String newUrl = resourceUrl.replaceFirst(downloadFile.getHost(), ip);
                    // 记录日志
                    YLog.info(this, "new download url: "+newUrl);
                    downloadFile.setResourceUrl(newUrl);
                }
            }
            // Any exception, not only a DNS failure, discards the old FileAccess before the retry.
            fileAccess = createFileAccess();
            this.resetAndRestart();
        }
        return true;
    }

    private void finishDownload() {
        this.closeResources();
        // The recorded file size is taken from the bytes actually read, so an unknown-length
        // download still gets a size.
        downloadFile.setFileSize(downloadFile.getHaveRead());
        downloadFile.setState(5);
        downloadRecordStore.save(downloadFile);
        downloadStateNotifier.notifyState(downloadFile, 5);
    }

    private void resetAndRestart() {
        // The read counter is cleared before restart so the next attempt counts from zero.
        this.downloadFile.resetHaveRead();
        this.restart();
    }

}

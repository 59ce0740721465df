/*
 * Downloads a resource with resume support: each attempt requests bytes from the file's current
 * read offset, so a broken stream continues where it stopped. runDownload loops over
 * downloadFromUrl. On a null response, a status other than 200 or 206, a short or failed stream,
 * or any exception, downloadFromUrl records a code and message in lastError and calls restart. A
 * 416 status is handed to CommonDownloadManager and reported to the operator instead. The loop
 * ends when the task is stopped or when the bytes read reach content_length.
 */
package zaltenex.com.mobileclass.downloadcommon.http;

import android.text.TextUtils;
import android.util.Log;

import com.zaltenex.android.hqdns.HQDns;
import com.yy.android.educommon.log.YLog;

import zaltenex.com.mobileclass.downloadcommon.entity.DownloadFile;

import java.io.InputStream;
import java.net.UnknownHostException;

public class RangeNotBlockDownloadTask extends AbstractDownloadTask {
    public RangeNotBlockDownloadTask(FileAccess fileAccess, IProgressListener downloadTrace,
            IOperator operator, DownloadFile downloadFile) {
        super(fileAccess, downloadTrace, operator, downloadFile, "RangeNotBlock");
    }

    @Override
    protected void runDownload() {
        boolean connected = true;
        while (!stopped && connected) {
            // The URL is read on each pass because the exception handler may have swapped the host
            // for a resolved IP.
            String currentResourceUrl = this.downloadFile.getResourceUrl();
            this.prepareRequest();
            connected = this.downloadFromUrl(currentResourceUrl);
        }
    }

    private boolean downloadFromUrl(String resourceUrl) {
        try {
            //续传位置
            long startPos = this.downloadFile.getHaveRead();
            CHttpResponse httpResponse;
            // 断点续传
            if (startPos != 0) {
                // With a read count of 4096, for example, the request asks for data starting at
                // byte 4096. A count of 0 uses a plain request instead.
                httpResponse = fileAccess.openUrlFrom(resourceUrl, startPos);
            } else {
                // 从头下载
                httpResponse = fileAccess.openUrl(resourceUrl);
            }
            if (httpResponse == null) {
                YLog.error("download", "download httpResponse null " + downloadFile.getFileName());
                // Code 1 marks connection or stream failures and code 2 marks a bad HTTP status,
                // whose number is kept in the message.
                lastError.code = 1;
                lastError.message = "";
                this.restart();
            } else {
                int respCode = httpResponse.getStatusCode();
                if (respCode != 200 && respCode != 206) {
                    YLog.error("download", "download error code : " + respCode + " / " + downloadFile.getFileName());
                    lastError.code = 2;
                    lastError.message = "" + respCode;
                    if (416 == respCode) {
                        // 416: 请求范围无效, 交给下载管理器重新下载
                        CommonDownloadManager.getInstance().restartDownload(downloadFile);
                        if (operator != null) {
                            // The status saved as text in lastError.message, which is 416 here, is
                            // parsed back to an int for the operator.
                            operator.onError(Integer.valueOf(lastError.message));
                        }
                    } else {
                        this.restart();
                    }
                } else {
                    // Content length is -1 if the header is not present.
                    long contentSize = httpResponse.hasHeader("content_length") ? (Long) httpResponse
                            .getHeader("content_length") : -1;

                    // The ETag is only logged and plays no part in deciding whether to resume.
                    String etag = (String) httpResponse.getHeader("ETag");
                    YLog.infoFormat(this, "file: %s etag: %s", this.downloadFile.getResourceUrl(), etag);
                    InputStream inputStream = httpResponse.getInputStream();
                    // Copying appends from startPos, and the read count is not reset. A later
                    // retry therefore resumes from whatever this pass wrote.
                    long actualReadSize = streamCopier.copyFrom(inputStream, startPos, progressListener);

                    if (actualReadSize != -1) {
                        if (contentSize != -1) {
                            // The comparison uses the total read count, not this pass's bytes. For
                            // example, with content_length 1000 and 700 read, the task restarts
                            // and the next request starts at 700.
                            if (downloadFile.getHaveRead() >= contentSize) {
                                finishDownload();
                                return false;
                            } else {
                                // stream did not finish normally
                                Log.e("error","数据没下载完毕，继续下载...");
                                lastError.code = 1;
                                this.restart();
                            }
                        } else {
                            // 内容长度未知, 以已读大小作为文件大小
                            downloadFile.setFileSize(downloadFile.getHaveRead());
                            finishDownload();
                        }
                    } else {
                        // A -1 result from the copier means writing the stream failed, and the
                        // retry keeps the current offset.
                        lastError.code = 1;
                        lastError.message = "文件流读取保存出错 ： " + respCode;
                        YLog.error("download", downloadFile.getFileName() + " download error code : "
                                + lastError.message);
                        this.restart();
                    }
                }
            }
        } catch (Exception e) {
            if (e instanceof UnknownHostException) {
                String ip = HQDns.getInstance().resolveAndSwitch(downloadFile.getHost());
                if (!TextUtils.isEmpty(ip)) {
                    String newUrl = resourceUrl.replaceFirst(downloadFile.getHost(), ip);
                    // 记录日志
                    YLog.info(this, "new download url: " + newUrl);
                    downloadFile.setResourceUrl(newUrl);
                }
            }
            YLog.error("download", downloadFile.getFileName() + " download exception : " + e);
            e.printStackTrace();
            // Every exception is stored as code 1 with its text, and a new FileAccess is created
            // before restart.
            lastError.code = 1;
            lastError.message = "" + e;
            fileAccess = createFileAccess();
            this.restart();
        }
        return true;
    }

    private void finishDownload() {
        this.closeResources();
        // The read count is aligned with the value getSafeFileSize returns before the record is
        // saved with state 5.
        downloadFile.setHaveRead(downloadFile.getSafeFileSize());
        downloadFile.setState(5);
        // The record is saved before listeners are notified, so the store already holds state 5
        // when they react.
        downloadRecordStore.save(downloadFile);
        //发布完成下载消息
        downloadStateNotifier.notifyState(downloadFile, 5);
    }

}

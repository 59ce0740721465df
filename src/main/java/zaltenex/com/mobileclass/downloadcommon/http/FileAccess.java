/*
 * Opens an HttpURLConnection for one download file, asking for the bytes from an offset onward
 * when the offset is above zero, and stores the whole-file size the response reports on that file
 * before returning it.
 */
package zaltenex.com.mobileclass.downloadcommon.http;

import zaltenex.com.mobileclass.downloadcommon.entity.DownloadFile;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the resource of one download file, whole or from a byte offset, and records the file size
 * the server announces.
 */
public class FileAccess {
    private final DownloadFile downloadFile;

    public FileAccess(DownloadFile downloadFile) {
        this.downloadFile = downloadFile;
    }

    public CHttpResponse openUrl(String url) throws IOException {
        return openUrlFrom(url, 0);
    }

    public CHttpResponse openUrlFrom(String url, long start) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15 * 1000);
        connection.setReadTimeout(30 * 1000);
        if (start > 0) {
            // An open-ended range: a start of 5000 sends "bytes=5000-", asking for everything from
            // byte 5000 to the end.
            connection.setRequestProperty("Range", "bytes=" + start + "-");
        }
        // The Range property must be set before this line, because the constructor asks for the
        // response code, which sends the request.
        CHttpResponse response = new CHttpResponse(connection);
        // On a 206 the value is the total taken from Content-Range, so fileSize stays the whole
        // file's size and not the bytes still to come; with no length the stored size is left as
        // it was.
        if (response.hasHeader("content_length")) {
            downloadFile.setFileSize((Long) response.getHeader("content_length"));
        }
        return response;
    }
}

package zaltenex.com.mobileclass.downloadcommon.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * One answer to a file request. The header "content_length" is the whole file's length as a Long:
 * on a 206 it is read from Content-Range, so a resumed task compares its read count with the total.
 */
public class CHttpResponse {
    private final HttpURLConnection connection;
    private final int statusCode;

    CHttpResponse(HttpURLConnection connection) throws IOException {
        this.connection = connection;
        this.statusCode = connection.getResponseCode();
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean hasHeader(String name) {
        return getHeader(name) != null;
    }

    public Object getHeader(String name) {
        if ("content_length".equals(name)) {
            String range = connection.getHeaderField("Content-Range");
            if (statusCode == 206 && range != null && range.matches(".*/\\d+")) {
                return Long.valueOf(range.substring(range.lastIndexOf('/') + 1));
            }
            long length = connection.getContentLengthLong();
            return length < 0 ? null : Long.valueOf(length);
        }
        return connection.getHeaderField(name);
    }

    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }
}

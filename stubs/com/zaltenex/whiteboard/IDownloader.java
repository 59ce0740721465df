// Stand-in for the live platform SDK's whiteboard (com.zaltenex.whiteboard): what the whiteboard
// asks the app for the courseware files it shows.
package com.zaltenex.whiteboard;

public interface IDownloader {

    /**
     * Fetches url into a file of the given name; true once the file is there.
     */
    boolean download(String url, String fileName);
}

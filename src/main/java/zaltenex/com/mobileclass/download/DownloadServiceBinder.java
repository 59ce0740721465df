/*
 * Lets a client that bound DownloadService get the service object through getService and call it
 * directly.
 */
package zaltenex.com.mobileclass.download;

import android.os.Binder;

/**
 * Handed to clients that bind DownloadService.
 */
public class DownloadServiceBinder extends Binder {
    private final DownloadService service;

    public DownloadServiceBinder(DownloadService service) {
        this.service = service;
    }

    public DownloadService getService() {
        return service;
    }
}

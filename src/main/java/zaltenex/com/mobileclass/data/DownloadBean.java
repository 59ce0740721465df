package zaltenex.com.mobileclass.data;

import zaltenex.com.mobileclass.download.DownloadInfo;

/**
 * One lesson row in a download or lesson list: its download record and the row's own marks.
 */
public class DownloadBean {
    public DownloadInfo downloadInfo;
    public boolean isSelected;
    public boolean isAddedToDownload;
    public int state;
}

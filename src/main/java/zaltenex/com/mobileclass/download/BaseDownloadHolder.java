package zaltenex.com.mobileclass.download;

import zaltenex.com.mobileclass.data.DownloadBean;

/**
 * A download row's views. The adapter binds it to a bean; the download callback refreshes it while
 * the row is on screen.
 */
public abstract class BaseDownloadHolder {
    protected DownloadBean bean;
    protected DownloadInfo downloadInfo;
    protected BaseDownloadAdapter adapter;

    public BaseDownloadHolder(DownloadBean bean) {
        this.bean = bean;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public void setAdapter(BaseDownloadAdapter adapter) {
        this.adapter = adapter;
    }

    public void bind(DownloadBean bean, boolean isEditMode) {
        this.bean = bean;
        setDownloadInfo(bean.downloadInfo);
        updateView(isEditMode);
    }

    public void refreshView(boolean isEditMode) {
        updateView(isEditMode);
    }

    public abstract void updateView(boolean isEditMode);
}

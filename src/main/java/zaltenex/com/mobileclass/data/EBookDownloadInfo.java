package zaltenex.com.mobileclass.data;

import com.velrono.data.db.entity.DBEBook;

import zaltenex.com.mobileclass.downloadcommon.entity.DownloadFile;

import java.io.Serializable;
import java.util.List;

/**
 * An e-book on the shelf with its download, or a category holding its books in childrenBooks. key
 * has the form userId-productId-url, as EBookDownloadController builds it for the DownloadFile.
 */
public class EBookDownloadInfo implements Serializable {
    public String key;
    public DownloadFile downloadFile;
    public boolean isSelected;
    public DBEBook dbeBook;
    public List<EBookDownloadInfo> childrenBooks;
}

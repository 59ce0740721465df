/*
 * Prepares e-book downloads for the common download framework and reads back their status.
 * createEBookDownload fills a DownloadFile, stages it in the static DownloadService.downloadFiles
 * list and sends a "download_file" intent carrying only its key; the service then looks the file
 * up by that key and starts it. The listing methods read in-progress files from
 * CommonDownloadManager and finished or unfinished ones from DownloadDao, always for file type 1.
 */
package zaltenex.com.mobileclass.download;

import android.content.Context;
import android.content.Intent;

import com.velrono.data.db.entity.DBEBook;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.downloadcommon.db.DownloadDao;
import zaltenex.com.mobileclass.downloadcommon.entity.DownloadFile;
import zaltenex.com.mobileclass.downloadcommon.http.CommonDownloadManager;
import zaltenex.com.mobileclass.utils.AppPathUtil;

import java.util.List;

import org.apache.commons.io.FilenameUtils;

/**
 * 电子书下载地址：电子书目录/productId/
 *
 */
public class EBookDownloadController {

    public static DownloadFile createEBookDownload(Context context, DBEBook dbEBook) {
        DownloadFile file = new DownloadFile();
        file.setResourceUrl(dbEBook.getBookResourceUrl());
        String displayName = dbEBook.getBookName();
        int productId = dbEBook.getProductId();
        StringBuilder saveName = new StringBuilder(FilenameUtils.getName(dbEBook.getBookResourceUrl()));
        // The save folder is the e-book root plus productId plus "/". Example: productId 42 and a
        // URL ending in "/a.pdf" give root + "42/a.pdf" as the candidate passed to
        // getDownloadFilePath, whose return value becomes the file path.
        StringBuilder savePath = new StringBuilder(AppPathUtil.getEbookPath(context) + productId + "/");
        // 获得本地文件保存路径
        String destPath = DownloadManager.getDownloadFilePath(saveName.toString(),
                (savePath + saveName.toString()), savePath.toString());
        file.setFilePath(destPath);
        file.setFileName(displayName);
        file.setFileType(1);
        file.setState(2);
        // The key joins user id, product id and URL with hyphens, so the same book for another
        // user gets a different key; the service matches on this exact string.
        file.setKey(UserHelper.getUserId() + "-" + dbEBook.getProductId() + "-" + dbEBook.getBookResourceUrl());
        Intent service = new Intent(context, DownloadService.class);
        service.setAction("download_file");
        // Staged before the intent is sent, so the service's lookup by key can find it.
        DownloadService.downloadFiles.add(file);
        service.putExtra("download_info", file.getKey());
        context.startService(service);

        return file;
    }

    public static List<DownloadFile> getDownloadedEBooks(Context context) {
        return DownloadDao.getDownloadedFiles(1);
    }

    public static void deleteDownloadFile(Context context, DownloadFile file) {
        CommonDownloadManager downloadManager = DownloadService.getCommonDownloadManager(context);
        downloadManager.deleteDownloadFile(file);
    }

    public static List<DownloadFile> getDownloadingEBooks(Context context) {
        CommonDownloadManager downloadManager = DownloadService.getCommonDownloadManager(context);
        List<DownloadFile> result = downloadManager.getDownloadFiles(1);
        // When the manager holds no type-1 files, the unfinished type-1 files stored by
        // DownloadDao are returned instead.
        if (result.size() == 0) {
            result = DownloadDao.getUnfinishedFiles(1);
        }
        return result;
    }
}

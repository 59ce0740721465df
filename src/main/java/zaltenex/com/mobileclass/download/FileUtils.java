/*
 * Small file helpers: delete a regular file given as a File or a path, and check whether a path
 * names an existing regular file. Directories and missing paths give false in both cases.
 */
package zaltenex.com.mobileclass.download;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件工具类，删除，判断文件等操作的类
 *
 */
public class FileUtils {
    /**
     * 删除文件
     *
     * @param file 本地文件
     */
    public static boolean deleteFile(File file) {
        // Directories and missing files are left alone and give false; otherwise the result of
        // File.delete is returned.
        if (file.exists() && file.isFile()) {
            return file.delete();
        }
        return false;
    }

    public static boolean deleteFileAtPath(String path) {
        File file = new File(path);
        return FileUtils.deleteFile(file);
    }

    /**
     * 判断该路径所在文件是否存在
     *
     * @param path 本地文件路径全路径
     * @return true 存在,false 不存在
     */
    public static boolean isExistingFile(String path) {
        // A null or empty path returns false without touching the file system.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            return file.exists() && file.isFile();
        }
        return false;
    }

}

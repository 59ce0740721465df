/*
 * Lazily creates one instance whose constructor picks a base folder: a QA directory on mounted
 * external storage, otherwise the app cache directory. getCroppedImageDir returns that folder's
 * CroppedImg subfolder and creates it on demand.
 */
package zaltenex.com.mobileclass.utils;

import android.os.Environment;

import com.lorsato.base.AbsApp;

import java.io.File;

public class AppFileUtils {
    private static AppFileUtils instance;
    private static File baseDir;

    private AppFileUtils()
    {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            baseDir = Environment.getExternalStorageDirectory();
            baseDir = new File(baseDir, "QA");
        } else {
            baseDir = AbsApp.getApp().getCacheDir();
        }
    }

    public static AppFileUtils getInstance()
    {
        // baseDir is chosen once, on the first call; later storage changes are not seen.
        if (instance == null) {
            instance = new AppFileUtils();
        }

        return instance;
    }

    public File getCroppedImageDir()
    {
        File cropImgDir = new File(baseDir, "CroppedImg");
        if (!cropImgDir.exists()) {
            cropImgDir.mkdirs();
        }

        return cropImgDir;
    }
}

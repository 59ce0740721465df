/*
 * Builds per-user storage paths. The root is the saved SD card path from PrefStore when set and
 * existing, else the StorageManager directory plus a separator. The user id and a separator
 * follow, and the ebook and video paths extend that. The saved path is used as stored, so it must
 * already end with a separator. Example: root /s/ and user 7 give /s/7/B2C/VIDEO/.
 */
package zaltenex.com.mobileclass.utils;

import android.content.Context;

import com.lorsato.utils.StringUtils;
import com.yy.android.educommon.utils.FileUtils;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.storage.PrefStore;
import zaltenex.com.mobileclass.storage.storage.StorageManager;

import java.io.File;

/**
 * APP根目录：
 * 优先使用设置中保存的存储路径，
 * 不可用时使用 StorageManager 提供的目录
 */
public class AppPathUtil
{
    public static String getAppRootPath(Context ctx)
    {
        String sdcardPath = PrefStore.getInstance().getSdCardPath();
        String root;
        if (StringUtils.isEmpty(sdcardPath) || !FileUtils.isFileExists(sdcardPath))
        {
            StorageManager storageMan = StorageManager.getInstance(ctx, ctx.getPackageName());
            root = storageMan.getStorageDir(ctx).getPath() + File.separator;
        }else{
            root = sdcardPath;
        }
        return root + UserHelper.getUserId() + File.separator;
    }

    public static String getEbookPath(Context ctx){
        return getAppRootPath(ctx) + "ebook/";
    }

    public static String getVideoPath(Context ctx){
        return getAppRootPath(ctx) + "B2C/VIDEO/";
    }

}

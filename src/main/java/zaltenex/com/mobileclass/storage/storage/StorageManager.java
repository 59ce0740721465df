package zaltenex.com.mobileclass.storage.storage;

import android.content.Context;
import android.os.Environment;

import zaltenex.com.mobileclass.storage.PrefStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * desc : 下载存储位置。Each volume is the app's external files directory on it, so no storage
 * permission is needed.
 */
public class StorageManager {

    private static StorageManager instance;

    /**
     * Created on first call and reused afterwards. The directories come from the context, so
     * packageName is not needed.
     */
    public static StorageManager getInstance(Context context, String packageName) {
        if (instance == null) {
            instance = new StorageManager();
        }
        return instance;
    }

    /**
     * The app's directory on the primary volume, or its internal files directory when no
     * external volume is mounted.
     */
    public File getStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    /**
     * With mountedOnly, volumes that are not mounted read-write are left out.
     */
    public List<StorageVolume> getVolumes(Context context, boolean mountedOnly) {
        List<StorageVolume> volumes = new ArrayList<>();
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir == null || (mountedOnly && !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir)))) {
                continue;
            }
            String description = Environment.isExternalStorageRemovable(dir) ? "SD卡" : "手机存储";
            volumes.add(new StorageVolume(dir.getPath() + File.separator, description));
        }
        return volumes;
    }

    /**
     * The mounted volume whose path is the saved download path, else the first mounted volume,
     * else null.
     */
    public StorageVolume getCurrentVolume(Context context) {
        List<StorageVolume> volumes = getVolumes(context, true);
        String downloadPath = PrefStore.getInstance().getSdCardPath();
        for (StorageVolume volume : volumes) {
            if (volume.getPath().equals(downloadPath)) {
                return volume;
            }
        }
        return volumes.isEmpty() ? null : volumes.get(0);
    }
}

package zaltenex.com.mobileclass.storage.storage;

import android.os.StatFs;

/**
 * One storage volume, given by the app's own directory on it. The path ends with a separator,
 * the form PrefStore.getSdCardPath keeps.
 */
public class StorageVolume {

    private final String path;

    private final String description;

    public StorageVolume(String path, String description) {
        this.path = path;
        this.description = description;
    }

    public String getPath() {
        return path;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Size of the whole volume in bytes.
     */
    public Long getTotalSize() {
        return new StatFs(path).getTotalBytes();
    }

    public Long getAvailableSize() {
        return new StatFs(path).getAvailableBytes();
    }
}

package zaltenex.com.mobileclass.storage.storage;

import android.content.Context;

import zaltenex.com.mobileclass.storage.PrefStore;

/**
 * The download location the user picked, as StorageVolume paths give it.
 */
public class SPStorage {

    public static String getDownloadPath(Context context) {
        return PrefStore.getInstance().getSdCardPath();
    }
}

/*
 * Base for the storage classes here, binding each one to the single shared UniDbProxy database.
 */
package zaltenex.com.mobileclass.storage;

import com.lorsato.storage.BaseStorage;

/**
 *
 * desc : 基础存储类，使用 UniDbProxy 数据库
 */
public abstract class UniBaseStorage extends BaseStorage {
    public UniBaseStorage() {
        super(UniDbProxy.getInstance());
    }
}

/*
 * Holds one process-wide set of user, server and database API objects, reached through
 * getInstance() instead of being built by each caller. Each init method must run before its
 * matching getter, which otherwise returns null. The user and server init calls keep the first
 * object built and ignore later arguments, while initDbApi builds a new DBApiImpl on every call.
 */
package com.velrono.data;

import android.content.Context;

import com.velrono.data.db.IDBApi;
import com.velrono.data.db.impl.DBApiImpl;
import com.velrono.data.server.IServerApi;
import com.velrono.data.server.IUserApi;
import com.velrono.data.server.impl.ServerApiOkClientImpl;
import com.velrono.data.server.impl.UserApiImpl;
import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;

public class DataApiFactory {

    private IUserApi userApi;

    private IServerApi serverApi;

    private IDBApi dbApi;

    private static DataApiFactory instance;

    /**
     * Checks instance once without the lock and again inside it, so only the earliest callers pay
     * for synchronization and two racing threads still end up with one factory.
     */
    public static DataApiFactory getInstance() {
        if (instance == null) {
            synchronized (DataApiFactory.class) {
                if (instance == null) {
                    instance = new DataApiFactory();
                }
            }
        }
        return instance;
    }

    public void initDbApi(Context context){
        dbApi = new DBApiImpl(context);
    }

    public void initUserApi(OkHttpClient httpClient, String appId, String baseUrlSrc, String baseUrlGws, String path) {
        if (userApi == null) {
            userApi = new UserApiImpl(httpClient, appId, baseUrlSrc, baseUrlGws, path);
        }
    }

    public void initServerApi(OkHttpClient httpClient, String serverBaseUrl, String baseUrltJs, String projectPath,String appId,String version,RestAdapter.Log logger) {
        if (serverApi == null) {
            serverApi = new ServerApiOkClientImpl(httpClient, serverBaseUrl, baseUrltJs, projectPath,appId,version,logger);
        }
    }

    public IServerApi getServerApi(){
        return serverApi;
    }

    public IUserApi getUserApi(){
        return userApi;
    }
    public IDBApi getDbApi(){
        return dbApi;
    }
}

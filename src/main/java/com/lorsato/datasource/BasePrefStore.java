package com.lorsato.datasource;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velrono.data.server.entity.base.IJsonable;
import com.lorsato.base.AbsApp;
import com.lorsato.data.JsonMapper;
import com.lorsato.exception.JsonException;

/**
 * Base for the SharedPreferences stores. A subclass overrides one name of each pair
 * (getCommonPrefs or getPreferences, getUserPrefs or getPrivatePreferences); the other name
 * hands on to it.
 */
public abstract class BasePrefStore {

    protected Context getContext() {
        return AbsApp.getApp();
    }

    protected Context getApp() {
        return getContext();
    }

    protected SharedPreferences getCommonPrefs() {
        return getPreferences();
    }

    protected SharedPreferences getPreferences() {
        return getCommonPrefs();
    }

    protected SharedPreferences getUserPrefs() {
        return getPrivatePreferences();
    }

    protected SharedPreferences getPrivatePreferences() {
        return getUserPrefs();
    }

    /**
     * Reads the JSON stored under key in the common file. Returns null when nothing is stored.
     */
    public <T extends IJsonable> T getObject(String key, Class<T> klass) throws JsonException {
        String json = getPreferences().getString(key, null);
        return TextUtils.isEmpty(json) ? null : JsonMapper.fromJson(json, klass);
    }

    public void putObject(String key, Object obj) {
        getPreferences().edit().putString(key, JsonMapper.toJson(obj)).commit();
    }
}

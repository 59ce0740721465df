/*
 * Gson wrapper with two lazily built instances: reads go through getGson and writes through
 * getGsonAlt, each created once from its own default GsonBuilder and then reused.
 */
package com.lorsato.data;

import com.velrono.data.server.entity.base.IJsonable;
import com.lorsato.exception.JsonException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonMapper {

    private static Gson gson;

    private static Gson gsonAlt;

    private static final GsonBuilder builder = new GsonBuilder();

    private static final GsonBuilder builderAlt = new GsonBuilder();

    /**
     * Wraps any Throwable, Gson parse errors included, in a JsonException whose message carries
     * the input text.
     */
    public static <T extends IJsonable> T fromJson(String json, Class<T> klass) throws JsonException {
        try {
            return getGson().fromJson(json, klass);
        } catch (Throwable e) {
            throw new JsonException("json="+json, e);
        }
    }

    public static Gson getGson() {
        if (gson != null) {
            return gson;
        }

        if (gson == null) {
            gson = builder.create();
        }
        return gson;
    }

    public static <T extends IJsonable> String toJson(T obj) {
        return getGsonAlt().toJson(obj);
    }

    public static String toJson(Object obj) {
        return getGsonAlt().toJson(obj);
    }

    public static Gson getGsonAlt() {
        if (gsonAlt != null) {
            return gsonAlt;
        }

        if (gsonAlt == null) {
            gsonAlt = builderAlt.create();
        }
        return gsonAlt;
    }

    /**
     * Same read path as fromJson but for any type and without wrapping, so Gson's runtime
     * exceptions reach the caller.
     */
    public static <T> T fromJsonUnchecked(String json, Class<T> klass){
        return getGson().fromJson(json, klass);
    }


}

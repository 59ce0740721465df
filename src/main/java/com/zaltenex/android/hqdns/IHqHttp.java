package com.zaltenex.android.hqdns;

import java.util.Hashtable;

/**
 * Hashtable rejects null keys and values, so every query or form entry must be non-null.
 */
public interface IHqHttp {
    /**
     * GET Request
     *
     * @param url   url
     * @param query http query parameters
     * @param clazz return object type
     * @return return object instance
     * @throws Exception
     */
    public <T> T get(String url, Hashtable<String, String> query, Class<T> clazz) throws Exception;

    /**
     * POST Request
     *
     * @param url    url
     * @param params http post request body
     * @param clazz  return object type
     * @return return object instance
     * @throws Exception
     */
    public <T> T post(String url, Hashtable<String, String> params, Class<T> clazz) throws Exception;
}

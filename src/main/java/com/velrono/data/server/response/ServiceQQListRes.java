/*
 * Response whose data field maps string keys to string values.
 */
package com.velrono.data.server.response;

import java.util.Map;

public class ServiceQQListRes extends BaseRes {

    public Map<String, String> data;
}

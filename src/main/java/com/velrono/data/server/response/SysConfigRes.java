/*
 * Response carrying server configuration, which is a single boolean flag that is also readable
 * through a getter.
 */
package com.velrono.data.server.response;

public class SysConfigRes extends BaseRes {

    public SysConfig data;

    public static class SysConfig {
        public boolean newOnlineService;

        public boolean isNewOnlineService() {
            return newOnlineService;
        }
    }
}

package com.velrono.data.server.response;

import java.util.List;

public class AgreementListRes extends BaseRes {

    public List<Agreement> data;

    /**
     * One study agreement; status 1 once the user has signed it, else 0.
     */
    public static class Agreement {
        public int id;
        public String title;
        public String content;
        public int status;
    }
}

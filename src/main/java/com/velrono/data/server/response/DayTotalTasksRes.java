package com.velrono.data.server.response;

import java.util.Map;

public class DayTotalTasksRes extends BaseRes {

    /** Task counts per second category id, then per day ("yyyy-MM-dd"). */
    public Map<String, Map<String, Integer>> data;
}

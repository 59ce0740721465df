/*
 * Response whose data field maps each string key to a list of long ids.
 */
package com.velrono.data.server.response;

import java.util.List;
import java.util.Map;

public class HomeworkIdsRes extends BaseRes {

    public Map<String, List<Long>> data;
}

/*
 * Response with the last learned lesson and the lists of new and old lessons. Its helpers check
 * whether each list has entries and join the lesson ids of both lists into one comma-separated
 * string, with new lessons first.
 */
package com.velrono.data.server.response;

import com.velrono.data.db.entity.DBLesson;
import com.velrono.data.server.entity.LastLearnLesson;

import java.util.List;

public class LessonAllListRes extends BaseRes {

    public LessonAllList data;

    public static class LessonAllList {
        public LastLearnLesson lastLearnLesson;
        public List<DBLesson> newLessons;
        public List<DBLesson> oldLessons;
    }

    /**
     * False when data is null, when the list is null, or when it has no entries.
     */
    public boolean hasNewLesson() {
        return data != null && data.newLessons != null && data.newLessons.size() > 0;
    }

    public boolean hasOldLesson() {
        return data != null && data.oldLessons != null && data.oldLessons.size() > 0;
    }

    /**
     * The lesson ids of new and old lessons joined with commas, e.g. "11,12"; empty without
     * lessons.
     */
    public String getLessonIds() {
        StringBuilder sb = new StringBuilder();
        if (hasNewLesson()) {
            appendIds(sb, data.newLessons);
        }
        if (hasOldLesson()) {
            appendIds(sb, data.oldLessons);
        }
        return sb.toString();
    }

    /**
     * Adds a comma before an id only when the builder already holds text, so ids from both lists
     * join without a leading comma. For example, new [11] followed by old [12] gives "11,12".
     */
    private void appendIds(StringBuilder sb, List<DBLesson> lessons) {
        for (DBLesson lesson : lessons) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(lesson.getLesson_id());
        }
    }
}

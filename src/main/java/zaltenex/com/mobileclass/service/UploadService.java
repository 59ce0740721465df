/*
 * Runs on the IntentService worker thread for COMMAND_UPLOAD_LESSON_LOG. uploadLessonLogs reads
 * the comma-separated lesson id list from PrefStore, builds one JSON array of lid, len and type
 * objects from each lesson's stored value, and sends it as a blocking call. Only on a successful
 * response does it remove each listed lesson's value and the id list.
 */
package zaltenex.com.mobileclass.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velrono.data.DataApiFactory;
import com.velrono.data.server.response.VideoLogBatchUploadRes;
import com.yy.android.educommon.log.YLog;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.storage.PrefStore;

/**
 * Uploads the study time the player kept per lesson ("seconds,type" under the lesson id, the
 * lesson ids in one list) to the server's video log in one batch, and clears what went up.
 */
public class UploadService extends IntentService {

    public static final String COMMAND_UPLOAD_LESSON_LOG = "command_upload_lesson_log";

    public UploadService() {
        super("UploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && COMMAND_UPLOAD_LESSON_LOG.equals(intent.getAction())) {
            // The lesson id is only used in the log line; a missing extra gives 0.
            uploadLessonLogs(intent.getIntExtra("extra_lesson_id", 0));
        }
    }

    private void uploadLessonLogs(int lessonId) {
        String ids = PrefStore.getInstance().getLocalLessonLogicCount();
        // With no pending ids or no login token nothing is sent, and the stored values stay for a
        // later run.
        if (TextUtils.isEmpty(ids) || TextUtils.isEmpty(UserHelper.getToken())) {
            return;
        }
        JsonArray logs = new JsonArray();
        for (String id : ids.split(",")) {
            // A lesson id with no stored value is skipped; for example ids "12,15" where only 12
            // holds "300,1" yields [{"lid":12,"len":300,"type":1}].
            String value = PrefStore.getInstance().getStringByIdAndUser(Integer.parseInt(id));
            if (value != null) {
                String[] split = value.split(",");
                JsonObject log = new JsonObject();
                log.addProperty("lid", Integer.parseInt(id));
                log.addProperty("len", Long.parseLong(split[0]));
                log.addProperty("type", Integer.parseInt(split[1]));
                logs.add(log);
            }
        }
        YLog.info(this, "upload lesson logs after lesson %d: %s", lessonId, logs);
        VideoLogBatchUploadRes res = DataApiFactory.getInstance().getServerApi()
                .uploadVideoLogs(UserHelper.getToken(), logs.toString()).toBlocking().singleOrDefault(null);
        // On a failed or missing response the stored values are kept, so the next upload sends
        // them again.
        if (res != null && res.isSuccessful()) {
            for (String id : ids.split(",")) {
                PrefStore.getInstance().removeStringByIdAndUser(Integer.parseInt(id));
            }
            PrefStore.getInstance().setLocalLessonLogicCount(null);
        }
    }
}

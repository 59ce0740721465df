/*
 * Wraps the app's SharedPreferences with typed getters and setters for settings, flags and small
 * caches. The accessors here write to the common preferences file; values that belong to one user
 * put the current user id before or after the key. Several values are lists kept as comma-joined
 * strings that paired methods append to, read and split. Setters use commit, which writes
 * synchronously, or apply, which writes in the background.
 */
package zaltenex.com.mobileclass.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velrono.data.server.entity.Course;
import com.lorsato.data.JsonMapper;
import com.lorsato.datasource.BasePrefStore;
import com.lorsato.exception.JsonException;

import zaltenex.com.mobileclass.UserHelper;

import java.util.List;

/**
 * desc : 应用的 SharedPreferences 存储
 */
public class PrefStore extends BasePrefStore {

    /**
     * Single instance handed out by getInstance.
     */
    private static PrefStore instance;

    public static PrefStore getInstance() {
        if (instance == null) {
            // Created on the first call; later calls return the same object.
            instance = new PrefStore();
        }
        return instance;
    }
    @Override
    protected SharedPreferences getCommonPrefs() {
        // Common file used by the accessors below, including the per-user keys.
        return getContext().getSharedPreferences("preference.common", Context.MODE_PRIVATE);
    }

    @Override
    protected SharedPreferences getUserPrefs() {
        // Separate private file for user preferences, distinct from the common one.
        return getContext().getSharedPreferences("preference.user", Context.MODE_PRIVATE);
    }

    public boolean isShowVideoTipGuide(){
        // Returns true once markVideoTipGuideShown has run, false before.
        return getCommonPrefs().getBoolean("is_ever_show_video_tip_guide", false);
    }
    public void markVideoTipGuideShown(){
        getCommonPrefs().edit().putBoolean("is_ever_show_video_tip_guide", true).commit();
    }

    public boolean isEditMode(){
        // The key is the user id followed by "is_edit_mode", so each user keeps a separate flag,
        // false by default.
        return getCommonPrefs().getBoolean(UserHelper.getUserId() + "is_edit_mode",false);
    }
    public void setEditMode(boolean isEditMode){
        getCommonPrefs().edit().putBoolean(UserHelper.getUserId() + "is_edit_mode", isEditMode).commit();
    }

    public boolean getSchoolRemindType() {
        // Defaults to true when never set.
        return getCommonPrefs().getBoolean("school_remind_type",true);
    }
    public void setSchoolRemindType(boolean isSchoolRemind) {
        getCommonPrefs().edit().putBoolean("school_remind_type", isSchoolRemind).commit();
    }

    public void saveLastLoginTime(){
        // Stores wall-clock milliseconds; apply writes in the background.
        getCommonPrefs().edit().putLong("key_last_login_time", System.currentTimeMillis()).apply();
    }

    public long getLastLoginTime(){
        // 0 means no login time is recorded, for example after setLogin(false) removed it.
        return getCommonPrefs().getLong("key_last_login_time", 0);
    }

    /**
     * The last login time stands for the login: logging out forgets it.
     */
    public void setLogin(boolean login) {
        if (login) {
            saveLastLoginTime();
        } else {
            // Removing the key makes getLastLoginTime fall back to 0.
            getCommonPrefs().edit().remove("key_last_login_time").apply();
        }
    }

    public int getSelectSecondCategoryId(){
        // Falls back to a fixed default id until setSelectSecondCategoryId stores one.
        return getCommonPrefs().getInt("key_select_second_category_id",8155);
    }

    //记录用户当前选择的科目(二级节点)
    public void setSelectSecondCategoryId(int id){
        getCommonPrefs().edit().putInt("key_select_second_category_id",id).apply();
    }

    public String getPrivateSchoolRemindTime(){
        // Null until savePrivateSchoolRemindTime stores a value.
        return getCommonPrefs().getString("key_private_school_remind_time",null);
    }

    public void savePrivateSchoolRemindTime(int hourOfDay, int minute){
        // Hour and minute are joined by a colon without zero padding, e.g. 9 and 5 give "9:5";
        // readers must split on ":".
        getCommonPrefs().edit().putString("key_private_school_remind_time", hourOfDay +":" + minute).commit();
    }


    public void setTutorMessageUpdateTime(long lastUpdateTime) {
        getCommonPrefs().edit().putLong("key_tutor_message_update_time", lastUpdateTime).apply();
    }

    public long getTutorMessageUpdateTime(){
        return getCommonPrefs().getLong("key_tutor_message_update_time", 0);
    }

    public void setStringByIdAndUser(int id, String value){
        // The key is the id followed directly by the user id, e.g. id 12 and user "34" give
        // "1234".
        getCommonPrefs().edit().putString(id+""+ UserHelper.getUserId(), value).apply();
    }

    public String getStringByIdAndUser(int id){
        return getCommonPrefs().getString(id+""+UserHelper.getUserId(), null);
    }

    public void removeStringByIdAndUser(int id){
        // Same key scheme as setStringByIdAndUser, so it removes the value that call stored for
        // the current user.
        getCommonPrefs().edit().remove(id+""+UserHelper.getUserId()).apply();
    }

    public void setCategoryUpdateTime(long categoryUpdateTime) {
        getCommonPrefs().edit().putLong("key_category_update_time", categoryUpdateTime).apply();
    }

    public long getCategoryUpdateTime(){
        return getCommonPrefs().getLong("key_category_update_time", 0);
    }

    public void setCurrentSecondCategory(Course currentCourse) {
        // The course is stored as JSON under a per-user key, and commit writes it synchronously
        // before returning.
        getCommonPrefs().edit().putString(UserHelper.getUserId() + "current_second_category", JsonMapper.toJson(currentCourse)).commit();

    }

    public Course getCurrentSecondCategory(){
        try {
            // getObject comes from BasePrefStore; a JsonException while reading is logged and
            // turned into a null result.
            return getObject(UserHelper.getUserId() + "current_second_category",Course.class);
        } catch (JsonException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 考试报告出来之后push过来的考试id
     */
    public void setReportPushExamId(int examId) {
        // The user id is appended to this key, not prepended as with most per-user keys here.
        getCommonPrefs().edit().putInt("key_report_push_examid" + UserHelper.getUserId(),examId).apply();
    }
    public int getReportPushExamId(){
        // 0 means no exam id has been stored for this user.
        return getCommonPrefs().getInt("key_report_push_examid" + UserHelper.getUserId(), 0);
    }

    public void setUseNewOnlineService(boolean isUseNewOnlineService) {
        getCommonPrefs().edit().putBoolean("key_use_new_online_service", isUseNewOnlineService).apply();
    }

    public boolean isUseNewOnlineService(){
        // Defaults to true when never set.
        return getCommonPrefs().getBoolean("key_use_new_online_service",true);
    }

    /**
     * 判断某个key是不是第一次执行，是则保存并修改
     * @param key shareed preference的key
     * @return 之前是否已执行过（首次为false）
     */
    public boolean checkAndMarkFirstRun(String key) {
        // Returns the previous flag: the first call with a new key returns false and stores true,
        // every later call returns true.
        boolean result = getCommonPrefs().getBoolean(key, false);
        if (!result) {
            // Writes only when the flag was unset, so repeated calls do no further writes.
            getCommonPrefs().edit().putBoolean(key, true).commit();
        }

        return result;
    }

    public String getChannel() {
        return getCommonPrefs().getString("key_channel", null);
    }

    public void setChannel(String channel) {
        getCommonPrefs().edit().putString("key_channel", channel).apply();
    }

    //播放时是否立即停止其它下载任务
    public boolean isPlayVideoStopDownload(){
        return getCommonPrefs().getBoolean("key_play_video_stop_download",true);
    }
    public void setPlayVideoStopDownload(boolean isStopDownloadWhenPlay){
        getCommonPrefs().edit().putBoolean("key_play_video_stop_download", isStopDownloadWhenPlay).apply();
    }

    public int getVideoDefinition() {
        // Falls back to 3 when no definition was chosen.
        return getCommonPrefs().getInt("video_definition", 3);
    }

    public void setVideoDefinition(int definition) {
        getCommonPrefs().edit().putInt("video_definition", definition).apply();
    }

    public void setTotalTaskCountString(String totalTaskCountStr){
        getCommonPrefs().edit().putString("key_total_task_count_string",totalTaskCountStr).commit();
    }
    public String getTotalTaskCountString(){
        return getCommonPrefs().getString("key_total_task_count_string",null);
    }

    public String getExamTimeString() {
        return getCommonPrefs().getString("key_exam_time_string", null);
    }
    //获取考试服务qqNum
    public String getExamServiceQqNum(int examId) {
        // The exam id is appended to the key, so each exam keeps its own value.
        return getCommonPrefs().getString("key_exam_service_qqnum"+examId, null);
    }
    //记录考试服务qq
    public void setExamServiceQqNum(int examId,String qqNum) {
        getCommonPrefs().edit().putString("key_exam_service_qqnum"+examId, qqNum).apply();
    }
    //下载文件所在的磁盘的路径
    public void setSdCardPath(String sd_card_path) {
        getCommonPrefs().edit().putString("sd_card_path", sd_card_path).commit();
    }

    public String getSdCardPath() {
       // Returns an empty string, not null, when no path was saved.
       return getCommonPrefs().getString("sd_card_path", "");
    }
    //追加下载id到本地
    public void appendDownloadId(int downloadId) {
        // The current user's download ids are one comma-joined string under a per-user key.
        String json = getCommonPrefs().getString(UserHelper.getUserId() + "key_download_ids", null);
        if (TextUtils.isEmpty(json)) {
            // The first id starts the list with no leading comma; appending 3 then 5 gives "3",
            // then "3,5".
            json = String.valueOf(downloadId);
        } else {
            json = json+","+downloadId;
        }
        getCommonPrefs().edit().putString(UserHelper.getUserId() + "key_download_ids", json).apply();
    }
    public String[] popDownloadIds() {
        String json = getCommonPrefs().getString(UserHelper.getUserId() + "key_download_ids", null);
        // Reads then clears the list, so a second pop with no appends in between returns null.
        getCommonPrefs().edit().putString(UserHelper.getUserId() + "key_download_ids", null).apply();
        // Splits on commas, e.g. "3,5" gives {"3","5"}; a missing or empty list gives null rather
        // than an empty array.
        return  !TextUtils.isEmpty(json)?TextUtils.split(json,","):null;
    }

    public void appendDownloadIds(String[] ids) {
        String json = getCommonPrefs().getString(UserHelper.getUserId() + "key_download_ids", null);
        if (TextUtils.isEmpty(json)) {
            // Joins the array with commas, so {"7","8"} on top of "3" gives "3,7,8".
            json = TextUtils.join(",",ids);
        } else {
            json = json+","+TextUtils.join(",",ids);
        }
        getCommonPrefs().edit().putString(UserHelper.getUserId() + "key_download_ids", json).apply();
    }
    public void appendDownloadIdList(List<Integer> idList) {
        String json = getCommonPrefs().getString(UserHelper.getUserId() + "key_download_ids", null);
        if (TextUtils.isEmpty(json)) {
            // Same format as appendDownloadIds, built from Integer values.
            json = TextUtils.join(",", idList);
        } else {
            json = json + "," + TextUtils.join(",", idList);
        }
        getCommonPrefs().edit().putString(UserHelper.getUserId() + "key_download_ids", json).apply();
    }

    public void setNewVersionHasDownload(int hasDownload) {
        getCommonPrefs().edit().putInt("NEW_VERSION_HAS_DOWNLOAD", hasDownload).commit();
    }

    public int getNewVersionHasDownload() {
        // -1 when never set.
        return getCommonPrefs().getInt("NEW_VERSION_HAS_DOWNLOAD",-1);
    }

    public int getWeekDay() {
        // Defaults to 7 when never set.
        return getCommonPrefs().getInt("WEEK_DAY",7);
    }
    public void setWeekDay(int weekDay) {
        getCommonPrefs().edit().putInt("WEEK_DAY", weekDay).commit();
    }
    public String getLocalLessonLogicCount() {
        return getCommonPrefs().getString(UserHelper.getUserId() + "LOCAL_LESSON_LOGIC_COUNT", null);
    }

    public void setLocalLessonLogicCount(String id) {
    getCommonPrefs().edit().putString(UserHelper.getUserId() + "LOCAL_LESSON_LOGIC_COUNT", id).apply();
    }
//保存私塾已经学完的video_id
    public void appendPrivateSchoolFinishVideoId(int videoId) {
        String json = getCommonPrefs().getString("key_private_school_finish_video_ids" + UserHelper.getUserId(), null);
        if (TextUtils.isEmpty(json)) {
            // Each id is written with a trailing comma, e.g. 4 then 12 gives "4,12,";
            // isPrivateSchoolVideoFinished relies on that terminator.
            json = videoId+",";
        } else {
            json = json+videoId+",";
        }
        getCommonPrefs().edit().putString("key_private_school_finish_video_ids" + UserHelper.getUserId(), json).apply();
    }
    public boolean isPrivateSchoolVideoFinished(int videoId) {
        boolean finished = false;
        // With stored "12,2," videoId 2 searches for ",2," and finds it in ",12,2,", while videoId
        // 1 searches for ",1," and does not.
        String videoIdStr = videoId + ",";
        String json = getCommonPrefs().getString("key_private_school_finish_video_ids" + UserHelper.getUserId(), null);
        // 前置逗号，避免 id 1 误匹配到 "11,"
        if(!TextUtils.isEmpty(json) && ("," + json).contains("," + videoIdStr)){
            finished = true;
        }
        return finished;
    }

    public long getLastUpdateShowTime() {
        // 0 when never set.
        return getCommonPrefs().getLong("key_last_update_show_time",0);
    }

    public void setLastUpdateShowTime(long timeTamp) {
        getCommonPrefs().edit().putLong("key_last_update_show_time",timeTamp).apply();
    }

    public String getAdPageUrl() {
        return getCommonPrefs().getString("key_ad_page_url",null);
    }

    public void setAdPageUrl(String url) {
        getCommonPrefs().edit().putString("key_ad_page_url",url).apply();
    }

    public boolean isExamH5AlreadyPop() {
        // Per-user flag, false by default.
        return getCommonPrefs().getBoolean(UserHelper.getUserId()+"key_exam_h5_already_pop", false);
    }
    public void setExamH5AlreadyPop(boolean isAlreadyPop) {
        getCommonPrefs().edit().putBoolean(UserHelper.getUserId()+"key_exam_h5_already_pop", isAlreadyPop).apply();
    }
    //用户已购买课程
    public String getUserBoughtCourseIds(){
        // Null until setUserBoughtCourseIds stores a list.
        return getCommonPrefs().getString(UserHelper.getUserId() + "user_bought_courseIds",null);
    }

    public void setUserBoughtCourseIds(List<Integer> courseIdsList){
        // Stores the ids comma-joined, e.g. [3, 7] becomes "3,7".
        getCommonPrefs().edit().putString(UserHelper.getUserId()+"user_bought_courseIds",TextUtils.join(",",courseIdsList)).commit();
    }
    //用户已购买直播课程
    public String getUserBuyLiveCourseIds(){
        // Unlike the bought-course getter, this defaults to an empty string.
        return getCommonPrefs().getString(UserHelper.getUserId() + "user_buy_live_course_ids","");
    }

    public void setUserBuyLiveCourseIds(String courseIds){
        getCommonPrefs().edit().putString(UserHelper.getUserId()+"user_buy_live_course_ids",courseIds).commit();
    }

    public String getAllBoughtCourseIds(){
        // Combines both per-user lists into one comma-separated string.
        String boughtCourse = getUserBoughtCourseIds();
        String liveCourse = getUserBuyLiveCourseIds();
        StringBuilder builder = new StringBuilder();
        if(!TextUtils.isEmpty(boughtCourse)){
            builder.append(boughtCourse);
        }
        if(!TextUtils.isEmpty(liveCourse)){
            // A comma goes only between two non-empty parts: "3,7" and "20" give "3,7,20", just
            // "20" gives "20", and both empty give "".
            builder.append(builder.length() > 0 ? "," : "").append(liveCourse);
        }
        return  builder.toString();
    }

}

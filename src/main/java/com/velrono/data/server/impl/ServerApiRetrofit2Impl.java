/*
 * Turns each course-service call into an HTTP request through the injected IHqHttp client. Every
 * method joins a fixed path onto the base URL with buildUrl and starts from a fresh parameter
 * table from buildCommonParams. It then adds its own arguments and passes the url, the table and a
 * response class to httpClient.get or httpClient.post, returning the object the client produces
 * for that class. The four fields are set once in the constructor and never changed, and every
 * call builds its own table, so calls share nothing else. Five calls use post: agreement signing,
 * question add, task save, answer submit and video log batch upload; all others use get.
 */
package com.velrono.data.server.impl;

import android.support.annotation.NonNull;

import com.velrono.data.server.response.AgreementListRes;
import com.velrono.data.server.response.AgreementSignRes;
import com.velrono.data.server.response.ArticleRes;
import com.velrono.data.server.response.CategoryRes;
import com.velrono.data.server.response.CourseRes;
import com.velrono.data.server.response.DayTotalTasksRes;
import com.velrono.data.server.response.EBookListRes;
import com.velrono.data.server.response.GetVideoLogRes;
import com.velrono.data.server.response.GoodsDetailRes;
import com.velrono.data.server.response.GoodsGroupsRes;
import com.velrono.data.server.response.GoodsListRes;
import com.velrono.data.server.response.HomePageInfoRes;
import com.velrono.data.server.response.HomeworkErrorRes;
import com.velrono.data.server.response.HomeworkIdsRes;
import com.velrono.data.server.response.HomeworkListRes;
import com.velrono.data.server.response.KnowledgeDetailRes;
import com.velrono.data.server.response.LessonAllListRes;
import com.velrono.data.server.response.LessonDetailRes;
import com.velrono.data.server.response.LessonListRes;
import com.velrono.data.server.response.LiveClassRes;
import com.velrono.data.server.response.OnlineTaskRes;
import com.velrono.data.server.response.PhaseDetailRes;
import com.velrono.data.server.response.PhaseRes;
import com.velrono.data.server.response.PreListenListRes;
import com.velrono.data.server.response.PrivateSchoolInfoRes;
import com.velrono.data.server.response.PrivateSchoolTaskRes;
import com.velrono.data.server.response.PrivateSchoolTeacherRes;
import com.velrono.data.server.response.QuestionAddRes;
import com.velrono.data.server.response.QuestionDetailRes;
import com.velrono.data.server.response.QuestionListRes;
import com.velrono.data.server.response.SaveTaskRes;
import com.velrono.data.server.response.SaveVideoLogRes;
import com.velrono.data.server.response.ServiceQQListRes;
import com.velrono.data.server.response.SubmitAnswerRes;
import com.velrono.data.server.response.TutorFeedbackRes;
import com.velrono.data.server.response.UdbTokenRes;
import com.velrono.data.server.response.UserAnnounceRes;
import com.velrono.data.server.response.VideoLogBatchUploadRes;
import com.velrono.data.server.response.VideoTagRes;
import com.zaltenex.android.hqdns.IHqHttp;

import java.util.Hashtable;

import retrofit.http.Field;
import retrofit.http.Query;

public class ServerApiRetrofit2Impl implements IServerApiRetrofit2 {

    /**
     * Performs every request; methods call it directly with no null check, so it must be set
     * before the first call.
     */
    private IHqHttp httpClient;
    /**
     * Sent as _v on every request; Hashtable rejects null values, so a null version makes every
     * call throw NullPointerException inside buildCommonParams.
     */
    private String appVersion;
    /**
     * Sent as _appid on every request and also as group_name by the article and category lists; it
     * must be non-null for the same reason as appVersion.
     */
    private String appId;
    private String baseUrl;

    public ServerApiRetrofit2Impl(IHqHttp httpClient, String appVersion, String appId, String baseUrl) {
        this.httpClient = httpClient;
        this.appVersion = appVersion;
        this.appId = appId;
        // Only null selects the built-in host; any other value, an empty string included, is used
        // exactly as given.
        this.baseUrl = baseUrl != null ? baseUrl : "https://course-api.example";
    }

    /**
     * Stores the value as its String.valueOf text and skips null, so optional boxed or String
     * arguments are left out of the request instead of being sent empty. Primitive arguments are
     * boxed here and are never null, so they always go in; for example from = 0 is sent as "0". An
     * existing key, even a common one, is overwritten.
     */
    private void putParam(Hashtable<String, String> params, String key, Object value) {
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
    }

    /**
     * Creates a new table per request holding the fields every call carries: _os fixed to "1", _v,
     * _appid and org_id 28. _t is the epoch milliseconds at build time, so each request gets its
     * own value. Callers add their keys afterwards and could overwrite these.
     */
    private Hashtable<String, String> buildCommonParams() {
        Hashtable<String, String> paramsMap = new Hashtable<>();
        paramsMap.put("_os", "1");
        paramsMap.put("_t", String.valueOf(System.currentTimeMillis()));
        paramsMap.put("_v", appVersion);
        paramsMap.put("_appid", appId);
        paramsMap.put("org_id", String.valueOf(28));
        return paramsMap;
    }

    /**
     * Plain concatenation with no separator handling, so every path starts with "/" and the base
     * URL should not end with one. For example, the default host plus "/mobile/v2/courses/lists"
     * gives the course list URL.
     */
    private String buildUrl(@NonNull String path) {
        return baseUrl + path;
    }

    /**
     * Pages through agreements; from and rows are ints, so both are always sent as decimal text.
     */
    @Override
    public AgreementListRes getAgreementList(@Query("zaltenex_token") String token, @Query("from") int from, @Query("rows") int rows) throws Exception {
        String url = buildUrl("/mobile/v2/agreement/lists");
        Hashtable<String, String> paramsMap = buildCommonParams();

        putParam(paramsMap, "zaltenex_token", token);
        putParam(paramsMap, "from", from);
        putParam(paramsMap, "rows", rows);

        return httpClient.get(url, paramsMap, AgreementListRes.class);
    }

    /**
     * Posts the signer's details together with the agreement id. Any null String field is left out
     * of the form rather than sent empty. mobile travels under the key phone and idCard under
     * idcard.
     */
    @Override
    public AgreementSignRes signAgreement(@Field("zaltenex_token") String token, @Field("name") String name,
            @Field("idcard") String idCard, @Field("address") String address,
            @Field("phone") String mobile, @Field("email") String email,
            @Field("id") String agreementId) throws Exception {
        String url = buildUrl("/mobile/v2/agreement/sign");
        Hashtable<String, String> paramsMap = buildCommonParams();

        // 消息体参数
        putParam(paramsMap, "zaltenex_token", token);
        putParam(paramsMap, "name", name);
        putParam(paramsMap, "idcard", idCard);
        putParam(paramsMap, "address", address);
        putParam(paramsMap, "phone", mobile);
        putParam(paramsMap, "email", email);

        putParam(paramsMap, "id", agreementId);

        return httpClient.post(url, paramsMap, AgreementSignRes.class);
    }

    /**
     * Besides the paging and filter ints, group_name is set to appId, so results follow the app
     * identity given to the constructor.
     */
    @Override
    public ArticleRes getArticleList(@Query("scaid") int scaid, @Query("from") int from, @Query("rows") int rows, @Query("type") int type) throws Exception {
        String url = buildUrl("/mobile/v2/article/lists");
        Hashtable<String, String> paramsMap = buildCommonParams();

        putParam(paramsMap, "scaid", scaid);
        putParam(paramsMap, "from", from);
        putParam(paramsMap, "rows", rows);
        putParam(paramsMap, "type", type);
        putParam(paramsMap, "group_name", appId);

        return httpClient.get(url, paramsMap, ArticleRes.class);
    }

    /**
     * Takes no arguments; the request is scoped by the common fields plus group_name, which is put
     * directly into the table.
     */
    @Override
    public CategoryRes getCategories() throws Exception {
        String url = buildUrl("/mobile/v2/categories/all_lists");
        Hashtable<String, String> paramsMap = buildCommonParams();
        paramsMap.put("group_name", appId);

        return httpClient.get(url, paramsMap, CategoryRes.class);
    }

    /**
     * Uses Hashtable.put directly rather than putParam, so a null token throws
     * NullPointerException instead of being left out.
     */
    @Override
    public CourseRes getCourses(@Query("zaltenex_token") String token) throws Exception {
        String url = buildUrl("/mobile/v2/courses/lists");
        Hashtable<String, String> paramsMap = buildCommonParams();
        paramsMap.put("zaltenex_token", token);

        return httpClient.get(url, paramsMap, CourseRes.class);
    }

    /**
     * date is passed through as text in whatever format the caller built; days is an int and is
     * always sent.
     */
    @Override
    public DayTotalTasksRes getDayTotalTasks(@Query("zaltenex_token") String token, @Query("date") String date, @Query("days") int days) throws Exception {
        String url = buildUrl("/mobile/v2/taskwork/get_total_tasks");
        Hashtable<String, String> paramsMap = buildCommonParams();

        putParam(paramsMap, "zaltenex_token", token);
        putParam(paramsMap, "date", date);
        putParam(paramsMap, "days", days);

        return httpClient.get(url, paramsMap, DayTotalTasksRes.class);
    }

    /**
     * caid and token are put directly; as in getCourses, a null token throws rather than being
     * dropped.
     */
    @Override
    public GetVideoLogRes getVideoLog(@Query("caid") int caid, @Query("zaltenex_token") String token) throws Exception {
        String url = buildUrl("/mobile/v2/videolog/get");
        Hashtable<String, String> paramsMap = buildCommonParams();

        paramsMap.put("caid", String.valueOf(caid));
        paramsMap.put("zaltenex_token", token);

        return httpClient.get(url, paramsMap, GetVideoLogRes.class);
    }

    @Override
    public GoodsDetailRes getGoodsDetail(@Query("gid") int gid) throws Exception {
        String url = buildUrl("/mobile/v2/goods/details");
        Hashtable<String, String> paramsMap = buildCommonParams();
        paramsMap.put("gid", String.valueOf(gid));

        return httpClient.get(url, paramsMap, GoodsDetailRes.class);
    }

    /**
     * The cid argument goes out under the key scaid, the same key the article list uses for its
     * filter.
     */
    @Override
    public GoodsListRes getGoodsList(@Query("scaid") int cid, @Query("from") int from, @Query("rows") int rows) throws Exception {
        String url = buildUrl("/mobile/v2/goods/lists");
        Hashtable<String, String> paramsMap = buildCommonParams();

        putParam(paramsMap, "scaid", cid);
        putParam(paramsMap, "from", from);
        putParam(paramsMap, "rows", rows);

        return httpClient.get(url, paramsMap, GoodsListRes.class);
    }

    /**
     * lessionId is a boxed Long, so passing null leaves lesson_id out of the request instead of
     * failing.
     */
    @Override
    public HomeworkErrorRes getErrorHomework(@Query("zaltenex_token") String token, @Query("lesson_id") Long lessionId) throws Exception {
        String url = buildUrl("/mobile/v2/homework/get_err_question_list");
        Hashtable<String, String> paramsMap = buildCommonParams();
        putParam(paramsMap, "zaltenex_token", token);
        putParam(paramsMap, "lesson_id", lessionId);

        return httpClient.get(url, paramsMap, HomeworkErrorRes.class);
    }

    /**
     * questionIds is forwarded as a single string, so the caller must already have joined the ids
     * into one value.
     */
    @Override
    public HomeworkListRes getHomeworkQuestions(@Query("zaltenex_token") String token, @Query("question_ids") String questionIds) throws Exception {
        String url = buildUrl("/mobile/v2/homework/get_question_list");
        Hashtable<String, String> paramsMap = buildCommonParams();
        putParam(paramsMap, "zaltenex_token", token);
        putParam(paramsMap, "question_ids", questionIds);

        return httpClient.get(url, paramsMap, HomeworkListRes.class);
    }

    @Override
    public LessonAllListRes getAllLessons(@Query("zaltenex_token") String token, @Query("cid") long cid) throws Exception {
        String url = buildUrl("/mobile/v2/lessons/all_lists");
        Hashtable<String, String> paramsMap = buildCommonParams();
        putParam(paramsMap, "zaltenex_token", token);
        putParam(paramsMap, "cid", cid);

        return httpClient.get(url, paramsMap, LessonAllListRes.class);
    }

    /**
     * taskId is an Integer, so null omits task_id, while lid is a primitive long and is always
     * sent.
     */
    @Override
    public LessonDetailRes getLessonDetail(@Query("zaltenex_token") String token, @Query("lid") long lid, @Query("task_id") Integer taskId) throws Exception {
        String url = buildUrl("/mobile/v2/lessons/details");
        Hashtable<String, String> paramsMap = buildCommonParams();

        putParam(paramsMap, "zaltenex_token", token);
        putParam(paramsMap, "lid", lid);
        putParam(paramsMap, "task_id", taskId);

        return httpClient.get(url, paramsMap, LessonDetailRes.class);
    }

    @Override
    public LessonListRes getLessonList(@Query("cid") long cid, @Query("zaltenex_token") String token) throws Exception {
        String url = buildUrl("/mobile/v2/lessons/lists");
        Hashtable<String, String> paramsMap = buildCommonParams();

        putParam(paramsMap, "cid", cid);
        putParam(paramsMap, "zaltenex_token", token);

        return httpClient.get(url, paramsMap, LessonListRes.class);
    }

    /**
     * All four values go in through Hashtable.put; from is a long and rows an int, so only a null
     * token can make this throw.
     */
    @Override
    public LiveClassRes getLiveClasses(@Query("cls_id") long clsId, @Query("from") long from, @Query("rows") int rows, @Query("zaltenex_token") String token) throws Exception {
        String url = buildUrl("/mobile/v2/onlinecourse/timetables");
        Hashtable<String, String> paramsMap = buildCommonParams();

        paramsMap.put("cls_id", String.valueOf(clsId));
        paramsMap.put("from", String.valueOf(from));
        paramsMap.put("rows", String.valueOf(rows));
        paramsMap.put("zaltenex_token", token);

        return httpClient.get(url, paramsMap, LiveClassRes.class);
    }

    /**
     * 阶段考试：获取考试详情
     *
     * @param phaseId phase id
     * @param capId   带班id
     * @param ctype   课程分类id
     */
    @Override
    public PhaseDetailRes getPhaseDetail(@Query("zaltenex_token") String token, @Query("caid") int capId,
                                         @Query("phase_id") int phaseId, @Query("classes") String ctype) throws Exception {

        // capId is sent as caid and ctype as classes; a null ctype drops classes from the request.
        String url = buildUrl("/mobile/v2/taskwork/get_pase_detail");
        Hashtable<String, String> paramsMap = buildCommonParams();

        putParam(paramsMap, "zaltenex_token", token);
        putParam(paramsMap, "caid", capId);
        putParam(paramsMap, "phase_id", phaseId);
        putParam(paramsMap, "classes", ctype);

        return httpClient.get(url, paramsMap, PhaseDetailRes.class);
    }

    /**
     * 阶段考试：获取考试时间表
     *
     * @param capid 带班id
     * @param ctype 课程分类id
     */
    @Override
    public PhaseRes getPhases(@Query("zaltenex_token") String token, @Query("caid") int capid,
                              @Query("classes") String ctype) throws Exception {
        // Same keys as the phase detail call without phase_id; a null ctype is likewise omitted.
        String url = buildUrl("/mobile/v2/taskwork/get_phases");
        Hashtable<String, String> paramsMap = buildCommonParams();

        putParam(paramsMap, "zaltenex_token", token);
        putParam(paramsMap, "caid", capid);
        putParam(paramsMap, "classes", ctype);

        return httpClient.get(url, paramsMap, PhaseRes.class);
    }

    /**
     * 获取某学生带班某一天的辅导任务
     */
    @Override
    public PrivateSchoolTaskRes getPrivateSchoolTasks(@Query("zaltenex_token") String token, @Query("caid") int capid,
                                                      @Query("date") String beginDate, @Query("classes") String ctype) throws Exception {
        // beginDate is sent under the key date as the caller formatted it; capid is an int and
        // always present.
        String url = buildUrl("/mobile/v2/taskwork/get_tasks");
        Hashtable<String, String> paramsMap = buildCommonParams();
        putParam(paramsMap, "zaltenex_token", token);
        putParam(paramsMap, "caid", capid);
        putParam(paramsMap, "date", beginDate);
        putParam(paramsMap, "classes", ctype);

        return httpClient.get(url, paramsMap, PrivateSchoolTaskRes.class);
    }

    /**
     * 添加答疑问题
     *
     * @param capId   带班id
     * @param ctype   课程分类id
     * @param title   问题标题
     * @param content 问题内容
     */
    @Override
    public QuestionAddRes addQuestion(@Field("zaltenex_token") String token, @Field("caid") int capId, @Field("cid") int ctype,
                                      @Field("title") String title, @Field("content_text") String content,
                                      @Field("device") String device) throws Exception {
        // Posted as a form. The int ctype goes out under cid, and a null title, content or device
        // is left out rather than sent empty.
        String url = buildUrl("/mobile/v2/question/add");
        Hashtable<String, String> paramsMap = buildCommonParams();
        putParam(paramsMap, "zaltenex_token", token);
        putParam(paramsMap, "caid", capId);
        putParam(paramsMap, "cid", ctype);
        putParam(paramsMap, "title", title);
        putParam(paramsMap, "content_text", content);
        putParam(paramsMap, "device", device);

        return httpClient.post(url, paramsMap, QuestionAddRes.class);
    }

    /**
     * Sends no token, only qid and the common fields.
     */
    @Override
    public QuestionDetailRes getQuestionDetail(@Query("qid") long qid) throws Exception {
        String url = buildUrl("/mobile/v2/question/details");
        Hashtable<String, String> paramsMap = buildCommonParams();

        putParam(paramsMap, "qid", qid);

        return httpClient.get(url, paramsMap, QuestionDetailRes.class);
    }

    /**
     * Paging here uses page and size instead of the from and rows pair used by the other list
     * calls.
     */
    @Override
    public QuestionListRes getQuestionList(@Query("zaltenex_token") String token, @Query("page") int page, @Query("size") int size, @Query("status") int status) throws Exception {
        String url = buildUrl("/mobile/v2/question/lists");
        Hashtable<String, String> paramsMap = buildCommonParams();

        putParam(paramsMap, "zaltenex_token", token);
        putParam(paramsMap, "page", page);
        putParam(paramsMap, "size", size);
        putParam(paramsMap, "status", status);

        return httpClient.get(url, paramsMap, QuestionListRes.class);
    }

    /**
     * Posted as a form; task_id is an int and is always present.
     */
    @Override
    public SaveTaskRes saveTask(@Field("zaltenex_token") String token, @Field("task_id") int taskId) throws Exception {
        String url = buildUrl("/mobile/v2/taskwork/save_task");
        Hashtable<String, String> paramsMap = buildCommonParams();
        putParam(paramsMap, "zaltenex_token", token);
        putParam(paramsMap, "task_id", taskId);

        return httpClient.post(url, paramsMap, SaveTaskRes.class);
    }

    /**
     * Although it stores a record, it goes through httpClient.get, so the values travel with a GET
     * request. len is a long, and all four values are present unless the token is null.
     */
    @Override
    public SaveVideoLogRes saveVideoLog(@Query("zaltenex_token") String token, @Query("lid") int lid,
                                        @Query("len") long len, @Query("type") int type) throws Exception {
        String url = buildUrl("/mobile/v2/videolog/save");
        Hashtable<String, String> paramsMap = buildCommonParams();
        putParam(paramsMap, "zaltenex_token", token);
        putParam(paramsMap, "lid", lid);
        putParam(paramsMap, "len", len);
        putParam(paramsMap, "type", type);

        return httpClient.get(url, paramsMap, SaveVideoLogRes.class);
    }

    /**
     * Every numeric argument is a primitive and always sent. jsonAnswerString is forwarded under
     * json_answer_list as text that is already serialized, so the caller does the JSON encoding.
     * courseId keeps its camelCase key while the other keys use underscores.
     */
    @Override
    public SubmitAnswerRes submitAnswer(@Field("zaltenex_token") String token, @Field("courseId") long courseId,
                                        @Field("lesson_id") long lesstionId, @Field("paragraph_id") long paragraphId,
                                        @Field("start_time") long startTime, @Field("end_time") long endTime,
                                        @Field("json_answer_list") String jsonAnswerString) throws Exception {
        String url = buildUrl("/mobile/v2/homework/submit_home_work");
        Hashtable<String, String> paramsMap = buildCommonParams();

        putParam(paramsMap, "zaltenex_token", token);
        putParam(paramsMap, "courseId", courseId);
        putParam(paramsMap, "lesson_id", lesstionId);
        putParam(paramsMap, "paragraph_id", paragraphId);
        putParam(paramsMap, "start_time", startTime);
        putParam(paramsMap, "end_time", endTime);
        putParam(paramsMap, "json_answer_list", jsonAnswerString);

        return httpClient.post(url, paramsMap, SubmitAnswerRes.class);
    }

    /**
     * 获取辅导老师留言
     *
     * @param token 当前用户数据
     */
    @Override
    public TutorFeedbackRes getTutorFeedback(@Query("zaltenex_token") String token, @Query("page_size") int pageSize, @Query("time_line") Long timeLine, @Query("classes") String classes) throws Exception {
        // timeLine is a boxed Long, so null omits time_line from the request, while page_size is
        // always sent.
        String url = buildUrl("/mobile/v2/taskwork/get_feedback");
        Hashtable<String, String> paramsMap = buildCommonParams();

        putParam(paramsMap, "zaltenex_token", token);
        putParam(paramsMap, "page_size", pageSize);
        putParam(paramsMap, "time_line", timeLine);
        putParam(paramsMap, "classes", classes);

        return httpClient.get(url, paramsMap, TutorFeedbackRes.class);
    }

    @Override
    public HomePageInfoRes getHomePageInfo() throws Exception {
        // Uses a different path prefix from the other calls but the same base URL, and adds
        // platform fixed to "android".
        String url = buildUrl("/kaota/v1/config/get_button");
        Hashtable<String, String> paramsMap = buildCommonParams();
        putParam(paramsMap, "platform", "android");

        return httpClient.get(url, paramsMap, HomePageInfoRes.class);
    }

    @Override
    public HomeworkIdsRes getHomeworkIdsByParagraphs(@Query("lesson_id") long lessonId, @Query("paragraphs_ids") String ids) throws Exception {
        // Sends no token; ids is forwarded as one pre-joined string under paragraphs_ids.
        String url = buildUrl("/mobile/v2/homework/get_paragraphs_homework_by_lesson_ids_and_paragraphs_ids");
        Hashtable<String, String> paramsMap = buildCommonParams();

        putParam(paramsMap, "lesson_id", lessonId);
        putParam(paramsMap, "paragraphs_ids", ids);

        return httpClient.get(url, paramsMap, HomeworkIdsRes.class);
    }

    @Override
    public KnowledgeDetailRes getKnowledgeDetail(@Query("zaltenex_token") String token, @Query("task_id") int taskId, @Query("knowledge_id") int mClassId, @Query("lesson_id") int courseId) throws Exception {
        // The argument names differ from the keys: mClassId goes out as knowledge_id and courseId
        // as lesson_id.
        String url = buildUrl("/mobile/v2/taskwork/get_m_class");
        Hashtable<String, String> paramsMap = buildCommonParams();

        putParam(paramsMap, "zaltenex_token", token);
        putParam(paramsMap, "task_id", taskId);
        putParam(paramsMap, "knowledge_id", mClassId);
        putParam(paramsMap, "lesson_id", courseId);

        return httpClient.get(url, paramsMap, KnowledgeDetailRes.class);
    }

    @Override
    public OnlineTaskRes getOnlineTask(@Query("zaltenex_token") String token, @Query("task_id") int taskId) throws Exception {
        String url = buildUrl("/mobile/v2/taskwork/get_online_task");
        Hashtable<String, String> paramsMap = buildCommonParams();

        putParam(paramsMap, "zaltenex_token", token);
        putParam(paramsMap, "task_id", taskId);

        return httpClient.get(url, paramsMap, OnlineTaskRes.class);
    }

    @Override
    public PreListenListRes getPreListenList(@Query("cid") int cid) throws Exception {
        // Sends only cid plus the common fields, with no token.
        String url = buildUrl("/mobile/v2/lessons/prelisentlists");
        Hashtable<String, String> paramsMap = buildCommonParams();

        putParam(paramsMap, "cid", cid);

        return httpClient.get(url, paramsMap, PreListenListRes.class);
    }

    @Override
    public PrivateSchoolTeacherRes getPrivateSchoolTeacher(@Query("zaltenex_token") String token, @Query("classes") String classes) throws Exception {
        String url = buildUrl("/mobile/v2/taskwork/get_teacher_info");
        Hashtable<String, String> paramsMap = buildCommonParams();

        putParam(paramsMap, "zaltenex_token", token);
        putParam(paramsMap, "classes", classes);

        return httpClient.get(url, paramsMap, PrivateSchoolTeacherRes.class);
    }

    @Override
    public UdbTokenRes getUdbToken(@Query("zaltenex_token") String token) throws Exception {
        // token is put directly, so a null token throws NullPointerException.
        String url = buildUrl("/mobile/v2/user/get_udb_token");
        Hashtable<String, String> paramsMap = buildCommonParams();
        paramsMap.put("zaltenex_token", token);

        return httpClient.get(url, paramsMap, UdbTokenRes.class);
    }

    @Override
    public GoodsGroupsRes getGoodsGroups(@Query("fgpid") String fgpid, @Query("sgpid") String sgpid) throws Exception {

        // Both ids are Strings, so either may be null and is then left out of the request.
        String url = buildUrl("/mobile/v2/goods/groups");
        Hashtable<String, String> paramsMap = buildCommonParams();
        putParam(paramsMap, "fgpid", fgpid);
        putParam(paramsMap, "sgpid", sgpid);

        return httpClient.get(url, paramsMap, GoodsGroupsRes.class);
    }

    @Override
    public LiveClassRes getOnlineCourses(@Query("zaltenex_token") String token) throws Exception {
        // Parsed into the same LiveClassRes type as getLiveClasses; token is put directly and must
        // be non-null.
        String url = buildUrl("/mobile/v2/onlinecourse/lists");
        Hashtable<String, String> paramsMap = buildCommonParams();
        paramsMap.put("zaltenex_token", token);

        return httpClient.get(url, paramsMap, LiveClassRes.class);
    }

    @Override
    public VideoTagRes getLessonSupplement(@Query("lid") int lessonId) throws Exception {
        // lessonId is sent as lid, and the response is read as VideoTagRes.
        String url = buildUrl("/mobile/v2/lessons/get_supplement");
        Hashtable<String, String> paramsMap = buildCommonParams();

        putParam(paramsMap, "lid", lessonId);

        return httpClient.get(url, paramsMap, VideoTagRes.class);
    }

    @Override
    public ServiceQQListRes getServiceQQList(@Query("scaid") int cid) throws Exception {
        // cid is sent as scaid, as in getGoodsList.
        String url = buildUrl("/mobile/v2/article/qqlist");
        Hashtable<String, String> paramsMap = buildCommonParams();

        putParam(paramsMap, "scaid", cid);

        return httpClient.get(url, paramsMap, ServiceQQListRes.class);
    }

    @Override
    public UserAnnounceRes getUserAnnounce(@Query("zaltenex_token") String token) throws Exception {
        String url = buildUrl("/mobile/v2/user/announce");
        Hashtable<String, String> paramsMap = buildCommonParams();

        putParam(paramsMap, "zaltenex_token", token);

        return httpClient.get(url, paramsMap, UserAnnounceRes.class);
    }

    @Override
    public VideoLogBatchUploadRes uploadVideoLogs(@Field("zaltenex_token") String token, @Field("request") String postLogs) throws Exception {
        // Posts the whole batch as one string under request, so the caller serializes the logs
        // before calling.
        String url = buildUrl("/mobile/v2/videolog/batch_upload");
        Hashtable<String, String> paramsMap = buildCommonParams();

        putParam(paramsMap, "zaltenex_token", token);
        putParam(paramsMap, "request", postLogs);

        return httpClient.post(url, paramsMap, VideoLogBatchUploadRes.class);
    }

    @Override
    public HomeworkIdsRes getHomeworkByLessonIds(@Query("lesson_ids") String lessonIds) throws Exception {
        // lessonIds is one pre-joined string; no token is sent.
        String url = buildUrl("/mobile/v2/homework/get_homework_by_lesson_ids");
        Hashtable<String, String> paramsMap = buildCommonParams();

        putParam(paramsMap, "lesson_ids", lessonIds);

        return httpClient.get(url, paramsMap, HomeworkIdsRes.class);
    }

    @Override
    public PrivateSchoolInfoRes getSecondCategory(@Query("zaltenex_token") String token) throws Exception {
        // The token-only request is read into PrivateSchoolInfoRes.
        String url = buildUrl("/mobile/v2/taskwork/get_second_category");
        Hashtable<String, String> paramMap = buildCommonParams();

        putParam(paramMap, "zaltenex_token", token);

        return httpClient.get(url, paramMap, PrivateSchoolInfoRes.class);
    }

    @Override
    public EBookListRes getEBookList(@Query("zaltenex_token") String token) throws Exception {
        String url = buildUrl("/mobile/v2/books/lists");
        Hashtable<String, String> paramsMap = buildCommonParams();

        putParam(paramsMap, "zaltenex_token", token);

        return httpClient.get(url, paramsMap, EBookListRes.class);
    }
}

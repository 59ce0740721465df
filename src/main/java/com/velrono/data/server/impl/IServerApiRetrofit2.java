/*
 * Retrofit interface that maps each server endpoint to a synchronous Java method. The annotation
 * gives the HTTP verb and path, and each parameter is sent under the query or form key named in
 * its annotation, which can differ from the Java parameter name. Reads use GET with query
 * parameters, and most writes use POST with FormUrlEncoded so their Field values travel in the
 * form body. Calls that need the user's token take it as a plain string argument on every call, so
 * the interface holds no token state. Every method declares Exception and returns its parsed
 * response type.
 */
package com.velrono.data.server.impl;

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

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * 请求http接口
 * <p>
 * 定义接口、接口对应的url、及请求方式
 */
public interface IServerApiRetrofit2 {

    /**
     * Paged list: from and rows are forwarded unchanged as query values, so any paging arithmetic
     * is left to the caller.
     */
    @GET("/mobile/v2/agreement/lists")
    AgreementListRes getAgreementList(@Query("zaltenex_token") String token,
                                               @Query("from") int from, @Query("rows") int rows) throws Exception;

    /**
     * FormUrlEncoded is needed for these Field parameters to go in the request body; every field
     * is a String, so the agreement id must be formatted by the caller.
     */
    @FormUrlEncoded
    @POST("/mobile/v2/agreement/sign")
    AgreementSignRes signAgreement(@Field("zaltenex_token") String token,
                                   @Field("name") String name,
                                   @Field("idcard") String idCard,
                                   @Field("address") String address,
                                   @Field("phone") String phone,
                                   @Field("email") String email,
                                   @Field("id") String id) throws Exception;

    /**
     * Same from/rows paging as the other list calls, scoped by scaid, with an extra int sent as
     * query key type.
     */
    @GET("/mobile/v2/article/lists")
    ArticleRes getArticleList(@Query("scaid") int scaid, @Query("from") int from, @Query("rows") int rows,
                                       @Query("type")int type) throws Exception;

    /**
     * Sends no parameters and no token, so the request identifies no user.
     */
    @GET("/mobile/v2/categories/all_lists")
    CategoryRes getCategories() throws Exception;

    @GET("/mobile/v2/courses/lists")
    CourseRes getCourses(@Query("zaltenex_token") String token) throws Exception;


    /**
     * date is passed as an already formatted string together with a days count; no date parsing or
     * validation happens here.
     */
    @GET("/mobile/v2/taskwork/get_total_tasks")
    DayTotalTasksRes getDayTotalTasks(@Query("zaltenex_token") String token ,@Query("date") String date,@Query("days") int days) throws Exception;

    /**
     * Query order is caid then token, the reverse of most methods; Retrofit builds the URL from
     * the annotations, so declaration order only matters to callers.
     */
    @GET("/mobile/v2/videolog/get")
    GetVideoLogRes getVideoLog(@Query("caid") int caid ,@Query("zaltenex_token") String token) throws Exception;

    @GET("/mobile/v2/goods/details")
    GoodsDetailRes getGoodsDetail(@Query("gid") int gid) throws Exception;

    /**
     * Same from/rows paging as the article list, scoped by scaid.
     */
    @GET("/mobile/v2/goods/lists")
    GoodsListRes getGoodsList(@Query("scaid") int scaid,
                                       @Query("from") int from, @Query("rows") int rows) throws Exception;

    /**
     * lesson_id is a boxed Long; a null value makes Retrofit leave the query key out rather than
     * send an empty value.
     */
    @GET("/mobile/v2/homework/get_err_question_list")
    HomeworkErrorRes getErrorHomework(@Query("zaltenex_token") String token, @Query("lesson_id") Long lesson_id) throws Exception;

    /**
     * ids is sent verbatim as question_ids, so any joining of several ids must happen before the
     * call.
     */
    @GET("/mobile/v2/homework/get_question_list")
    HomeworkListRes getHomeworkQuestions(@Query("zaltenex_token") String token,
                                              @Query("question_ids") String ids) throws Exception;

    @GET("/mobile/v2/lessons/all_lists")
    LessonAllListRes getAllLessons(@Query("zaltenex_token") String token,
                                            @Query("cid") long cid) throws Exception;

    /**
     * task_id is a boxed Integer and may be null, in which case the key is omitted from the URL;
     * cid and lid elsewhere are long.
     */
    @GET("/mobile/v2/lessons/details")
    LessonDetailRes getLessonDetail(@Query("zaltenex_token") String token,
                                             @Query("lid") long lid,
                                             @Query("task_id") Integer task_id) throws Exception;

    /**
     * Same cid and token as getAllLessons, but the parameters are declared in the opposite order.
     */
    @GET("/mobile/v2/lessons/lists")
    LessonListRes getLessonList(@Query("cid") long cid,
                                         @Query("zaltenex_token") String zaltenex_token) throws Exception;

    /**
     * from is a long here, while the other from/rows paged calls use int; rows stays int.
     */
    @GET("/mobile/v2/onlinecourse/timetables")
    LiveClassRes getLiveClasses(@Query("cls_id") long cls_id,
                                         @Query("from") long from,
                                         @Query("rows") int rows,
                                         @Query("zaltenex_token") String zaltenex_token) throws Exception;

    /**
     * classes is forwarded as an untouched string, as in the phase list, task, feedback and
     * teacher calls.
     */
    @GET("/mobile/v2/taskwork/get_pase_detail")
    PhaseDetailRes getPhaseDetail(@Query("zaltenex_token") String token,
                                           @Query("caid") int caid,
                                           @Query("phase_id") int phase_id,
                                           @Query("classes") String classes) throws Exception;

    @GET("/mobile/v2/taskwork/get_phases")
    PhaseRes getPhases(@Query("zaltenex_token") String token,
                                @Query("caid") int caid,
                                @Query("classes") String classes) throws Exception;

    /**
     * date is again a preformatted string; caid and classes scope the task list the same way as
     * getPhases.
     */
    @GET("/mobile/v2/taskwork/get_tasks")
    PrivateSchoolTaskRes getPrivateSchoolTasks(@Query("zaltenex_token") String token,
                                                        @Query("caid") int caid,
                                                        @Query("date") String date,
                                                        @Query("classes") String classes) throws Exception;

    /**
     * The Java parameter content is sent under the form key content_text; device is a free-form
     * string supplied by the caller.
     */
    @FormUrlEncoded
    @POST("/mobile/v2/question/add")
    QuestionAddRes addQuestion(@Field("zaltenex_token") String token,
                                        @Field("caid") int caid,
                                        @Field("cid") int cid,
                                        @Field("title") String title,
                                        @Field("content_text") String content,
                                        @Field("device") String device) throws Exception;

    @GET("/mobile/v2/question/details")
    QuestionDetailRes getQuestionDetail(@Query("qid") long qid) throws Exception;

    /**
     * Paged by page and size instead of from and rows; status is an int filter passed through
     * unchanged.
     */
    @GET("/mobile/v2/question/lists")
    QuestionListRes getQuestionList(@Query("zaltenex_token") String zaltenex_token,
                                             @Query("page") int page,
                                             @Query("size") int size,
                                             @Query("status") int status) throws Exception;

    /**
     * Form POST that carries only the token and task_id.
     */
    @FormUrlEncoded
    @POST("/mobile/v2/taskwork/save_task")
    SaveTaskRes saveTask(@Field("zaltenex_token") String token, @Field("task_id") int task_id) throws Exception;

    /**
     * Sent as GET even though the path ends in save, so lid, len and type travel in the query
     * string rather than a form body.
     */
    @GET("/mobile/v2/videolog/save")
    SaveVideoLogRes saveVideoLog(@Query("zaltenex_token") String token,
                                          @Query("lid") int lid,
                                          @Query("len") long len,
                                          @Query("type") int type) throws Exception;

    /**
     * Java parameter couseId maps to form key courseId and pId to paragraph_id; start_time and
     * end_time are passed as longs whose unit this interface does not fix, and the answers go as
     * one string.
     */
    @FormUrlEncoded
    @POST("/mobile/v2/homework/submit_home_work")
    SubmitAnswerRes submitAnswer(
            @Field("zaltenex_token") String token,
            @Field("courseId") long couseId,
            @Field("lesson_id") long lessonId,
            @Field("paragraph_id") long pId,
            @Field("start_time") long start_time,
            @Field("end_time") long end_time,
            @Field("json_answer_list") String json_answer_list) throws Exception;

    /**
     * pageSize maps to page_size; timeLine is a boxed Long, so passing null drops time_line from
     * the query entirely.
     */
    @GET("/mobile/v2/taskwork/get_feedback")
    TutorFeedbackRes getTutorFeedback(@Query("zaltenex_token") String token,
                                               @Query("page_size") int pageSize,
                                               @Query("time_line") Long timeLine,
                                               @Query("classes") String classes) throws Exception;

    /**
     * Uses the /kaota/v1 path prefix instead of /mobile/v2 and sends no parameters.
     */
    @GET("/kaota/v1/config/get_button")
    HomePageInfoRes getHomePageInfo() throws Exception;

    /**
     * Takes no token; paragraphs_ids is a single string, so any list of ids must be joined by the
     * caller. The result type is shared with getHomeworkByLessonIds.
     */
    @GET("/mobile/v2/homework/get_paragraphs_homework_by_lesson_ids_and_paragraphs_ids")
    HomeworkIdsRes getHomeworkIdsByParagraphs(@Query("lesson_id") long lesson_id,
                                               @Query("paragraphs_ids") String paragraphs_ids) throws Exception;

    /**
     * All three ids are ints here, while lesson ids in the homework and submit calls are long.
     */
    @GET("/mobile/v2/taskwork/get_m_class")
    KnowledgeDetailRes getKnowledgeDetail(@Query("zaltenex_token") String token, @Query("task_id") int task_id,
                                                   @Query("knowledge_id") int knowledge_id,
                                                   @Query("lesson_id") int lesson_id) throws Exception;

    @GET("/mobile/v2/taskwork/get_online_task")
    OnlineTaskRes getOnlineTask(@Query("zaltenex_token") String token, @Query("task_id") int task_id) throws Exception;

    @GET("/mobile/v2/lessons/prelisentlists")
    PreListenListRes getPreListenList(@Query("cid") int cid) throws Exception;

    @GET("/mobile/v2/taskwork/get_teacher_info")
    PrivateSchoolTeacherRes getPrivateSchoolTeacher(@Query("zaltenex_token") String token, @Query("classes")String classes) throws Exception;

    @GET("/mobile/v2/user/get_udb_token")
    UdbTokenRes getUdbToken(@Query("zaltenex_token") String token) throws Exception;

    /**
     * fgpid and sgpid are strings, unlike the int gid and scaid used by the other goods calls.
     */
    @GET("/mobile/v2/goods/groups")
    GoodsGroupsRes getGoodsGroups(@Query("fgpid") String fgpid,
                                           @Query("sgpid") String sgpid) throws Exception;

    /**
     * Returns LiveClassRes, the same type as getLiveClasses, so both responses are parsed into one
     * class.
     */
    @GET("/mobile/v2/onlinecourse/lists")
    LiveClassRes getOnlineCourses(@Query("zaltenex_token") String token) throws Exception;

    /**
     * Returns VideoTagRes for the supplement endpoint; lid is an int here but a long in
     * getLessonDetail.
     */
    @GET("/mobile/v2/lessons/get_supplement")
    VideoTagRes getLessonSupplement(@Query("lid") int lid) throws Exception;

    @GET("/mobile/v2/article/qqlist")
    ServiceQQListRes getServiceQQList(@Query("scaid") int scaid) throws Exception;

    @GET("/mobile/v2/user/announce")
    UserAnnounceRes getUserAnnounce(@Query("zaltenex_token") String token) throws Exception;

    /**
     * The whole batch travels as one string under the form key request, so building that string is
     * the caller's job.
     */
    @FormUrlEncoded
    @POST("/mobile/v2/videolog/batch_upload")
    VideoLogBatchUploadRes uploadVideoLogs(@Field("zaltenex_token") String token,
                                                     @Field("request") String request) throws Exception;

    /**
     * lesson_ids is a single string and no token is sent; it returns the same HomeworkIdsRes as
     * the paragraph-based lookup.
     */
    @GET("/mobile/v2/homework/get_homework_by_lesson_ids")
    HomeworkIdsRes getHomeworkByLessonIds(@Query("lesson_ids") String lesson_ids) throws Exception;

    @GET("/mobile/v2/taskwork/get_second_category")
    PrivateSchoolInfoRes getSecondCategory(@Query("zaltenex_token") String token) throws Exception;

    @GET("/mobile/v2/books/lists")
    EBookListRes getEBookList(@Query("zaltenex_token") String token) throws Exception;

}

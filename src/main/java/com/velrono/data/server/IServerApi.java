/*
 * Declares the app's server calls. Every method returns an RxJava Observable that emits a response
 * class, a model or a list. Most calls identify the user with a token string or a combined
 * userIdWithToken string. A few, such as getCategories, getStudyData and getHomePageInfo, take no
 * arguments. getUserAnnounce is the only method whose parameter carries a Retrofit @Query tag.
 */
package com.velrono.data.server;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velrono.data.db.entity.DBEBook;
import com.velrono.data.db.entity.DBLesson;
import com.velrono.data.models.IndexMarketModel;
import com.velrono.data.models.LessonDetailModel;
import com.velrono.data.models.LessonListModel;
import com.velrono.data.models.LessonListWithLogModel;
import com.velrono.data.models.OnlineTaskModel;
import com.velrono.data.models.QuestionModel;
import com.velrono.data.models.StudyDataModel;
import com.velrono.data.server.entity.HomeworkAnswer;
import com.velrono.data.server.entity.KnowledgeDetail;
import com.velrono.data.server.response.AgreementListRes;
import com.velrono.data.server.response.AgreementSignRes;
import com.velrono.data.server.response.ArticleRes;
import com.velrono.data.server.response.CategoryRes;
import com.velrono.data.server.response.DayTotalTasksRes;
import com.velrono.data.server.response.ExamTimeRes;
import com.velrono.data.server.response.GetVideoLogRes;
import com.velrono.data.server.response.GoodsDetailRes;
import com.velrono.data.server.response.GoodsListRes;
import com.velrono.data.server.response.HomeBannerRes;
import com.velrono.data.server.response.HomePageInfoRes;
import com.velrono.data.server.response.HomeworkErrorRes;
import com.velrono.data.server.response.HomeworkListRes;
import com.velrono.data.server.response.LessonListRes;
import com.velrono.data.server.response.LiveClassRes;
import com.velrono.data.server.response.OnlineTaskRes;
import com.velrono.data.server.response.PhaseDetailRes;
import com.velrono.data.server.response.PhaseRes;
import com.velrono.data.server.response.PreListenListRes;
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

import java.util.List;

import retrofit.http.Query;

import rx.Observable;

public interface IServerApi {
    /**
     * Takes no arguments and emits a UdbTokenRes.
     */
    Observable<UdbTokenRes> getUdbToken();

    Observable<ExamTimeRes> getExamTime(@NonNull int categoryId);

    /**
     * Takes a config position id plus a page number and page size for paging the banner list.
     */
    Observable<HomeBannerRes> getHomeBanners(int configPosId, int pageNum, int pageSize);

    Observable<ArticleRes> getArticles(int faceType, int channelId, int pageNum, int pageSize);

    /**
     * Emits the raw LessonListRes. The next two calls take the same classId and token but emit
     * models instead, and each adds one more argument: classType or userId.
     */
    Observable<LessonListRes> getLessonList(int classId, String token);

    Observable<LessonListWithLogModel> getLessonListWithLog(int classId, String token, int classType);

    Observable<List<LessonListModel>> getLessonListModels(int classId, String token, int userId);

    /**
     * Emits database lesson entities (DBLesson) rather than a response object.
     */
    Observable<List<DBLesson>> getCourseLessons(int classId, String token);

    Observable<QuestionDetailRes> getQuestionDetail(long questionId);

    /**
     * Uses long ids for lesson and user, while the lesson-list calls above take an int classId.
     */
    Observable<LessonDetailModel> getLessonDetail(long lessonId, long userId, int type);

    /**
     * Mixes a long classId with resolvedVodType and a token. The classId width here differs from
     * the int used by getLessonList.
     */
    Observable<LiveClassRes> getLiveClass(long classId, long lessonId, int resolvedVodType, String token);

    /**
     * The token is tagged as the query parameter zaltenex_token. No other method here carries such
     * a tag.
     */
    Observable<UserAnnounceRes> getUserAnnounce(@Query("zaltenex_token") String zaltenex_token);

    Observable<SaveTaskRes> saveTask(String token, int taskId);

    Observable<AgreementListRes> getAgreementList(String token, int classId, int courseType);

    Observable<QuestionListRes> getQuestionList(@NonNull String packageName, int section, int page, int lesson_id);

    /**
     * The four trailing timing values are nullable Long objects, so any of them may be passed as
     * null. The ids and answers are plain required values.
     */
    Observable<SubmitAnswerRes> submitAnswer(String token, int mulQuestionId, int questionId, int lessonId, String answers, @Nullable Long questionStartTime, @Nullable Long pauseTime, @Nullable Long serverTime, @Nullable Long questionShotTime);

    /**
     * taskTimePeriod is an int here, but getPrivateSchoolTask takes it as a String, so callers
     * must pass the matching type for each call.
     */
    Observable<PhaseDetailRes> getPhaseDetail(String token, int taskActivityType, int taskTimePeriod, String tutorIds);

    Observable<QuestionAddRes> addQuestion(@NonNull String packageName, int mobileType, int section, @NonNull String title, @NonNull String content);

    Observable<SaveVideoLogRes> saveVideoLog(String token, int classId, long lessonId, int courseType);

    Observable<TutorFeedbackRes> getTutorFeedback(String token, int classType, long lessonId, String tutorIds);

    Observable<PhaseRes> getPhases(String token, int classType, String tutorIds);

    Observable<PrivateSchoolTaskRes> getPrivateSchoolTask(String token, int taskActivityType, String taskTimePeriod, String tutorIds);

    /**
     * Answers go as a typed List<HomeworkAnswer> rather than the single answers String used by
     * submitAnswer.
     */
    Observable<SubmitAnswerRes> submitHomeworkAnswers(@NonNull String userIdWithToken, long lessonId, long questionId, long mulQuestionId, long packageId, long elapsedTime, List<HomeworkAnswer> answers);

    /**
     * questionId is varargs, so zero or more ids may be passed. With none, the implementation
     * receives an empty array.
     */
    Observable<HomeworkListRes> getHomeworkList(@NonNull String userIdWithToken, long lessonId, long packageId, long... questionId);

    /**
     * lessonId is a nullable Long, so the call can be made without a lesson.
     */
    Observable<HomeworkErrorRes> getHomeworkError(@NonNull String userIdWithToken, @Nullable Long lessonId);

    Observable<PrivateSchoolTeacherRes> getPrivateSchoolTeacher(String token, String classId);

    /**
     * year is passed as a String, not a number.
     */
    Observable<DayTotalTasksRes> getDayTotalTasks(String token, String year, int classType);

    /**
     * Takes the signer's personal details directly and no token.
     */
    Observable<AgreementSignRes> signAgreement(String userName, String truthName, String idCard, String email, String phone, String address, String signName);

    Observable<CategoryRes> getCategories();

    Observable<GetVideoLogRes> getVideoLog(int objectId);

    /**
     * The first argument is named only i. It is followed by page and pageSize for paging.
     */
    Observable<GoodsListRes> getGoodsList(int i, int page, int pageSize);

    Observable<OnlineTaskRes> getOnlineTask(String token, int categoryId);

    /**
     * All video logs go in one String, which makes this a single batch request.
     */
    Observable<VideoLogBatchUploadRes> uploadVideoLogs(String userIdWithToken, String videoLogs);

    Observable<StudyDataModel> getStudyData();

    Observable<GoodsDetailRes> getGoodsDetail(int Id);

    Observable<KnowledgeDetail> getKnowledgeDetail(int ResourceId, int ResourceType, int CategoryId);

    /**
     * Takes the same arguments as getOnlineTask but emits an OnlineTaskModel instead of the raw
     * response.
     */
    Observable<OnlineTaskModel> getOnlineTaskModel(String token, int categoryId);

    Observable<HomePageInfoRes> getHomePageInfo();

    Observable<PreListenListRes> getPreListenList(int ObjectId);

    /**
     * Emits a list of DBEBook database entities for the given token and priClassId.
     */
    Observable<List<DBEBook>> getEBooks(String token, int priClassId);

    Observable<IndexMarketModel> getIndexMarket(int homePageId);

    Observable<VideoTagRes> getVideoTags(int classId);

    Observable<ServiceQQListRes> getServiceQQList(int pageId);

    /**
     * Takes a full url plus type ids, rather than a single resource id like most other calls.
     */
    Observable<QuestionModel> getQuestionModel(String url, int type, int itemType, int courseId);
}

/*
 * Exposes the server API as RxJava Observables. Each method wraps a blocking call (to one of two
 * request objects, the shared HTTP wrapper, or raw OkHttp for answer submission) in
 * Observable.create, so nothing is sent until something subscribes. Most chains end in a retryWhen
 * handler, and if that handler resubscribes, the whole chain runs again. Several methods
 * post-process results: lessons and e-books are written to or merged with the local database,
 * homework ids are attached, and index data is joined with goods groups. The constructor must
 * assign hqHttp, appVersion and appId before the init methods run, and submitAnswer depends on the
 * baseUrl that initRetrofit2 stores.
 */
package com.velrono.data.server.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.velrono.data.DataApiFactory;
import com.velrono.data.db.DaoFactory;
import com.velrono.data.db.IDBApi;
import com.velrono.data.db.entity.DBEBook;
import com.velrono.data.db.entity.DBLesson;
import com.velrono.data.models.IndexMarketModel;
import com.velrono.data.models.LessonDetailModel;
import com.velrono.data.models.LessonListModel;
import com.velrono.data.models.LessonListWithLogModel;
import com.velrono.data.models.OnlineTaskModel;
import com.velrono.data.models.QuestionModel;
import com.velrono.data.models.StudyDataModel;
import com.velrono.data.server.IServerApi;
import com.velrono.data.server.entity.AnswerDetail;
import com.velrono.data.server.entity.Homework;
import com.velrono.data.server.entity.HomeworkAnswer;
import com.velrono.data.server.entity.KnowledgeDetail;
import com.velrono.data.server.entity.Paragraph;
import com.velrono.data.server.entity.Status;
import com.velrono.data.server.exception.NetworkException;
import com.velrono.data.server.exception.ServerException;
import com.velrono.data.server.exception.TokenExpiredException;
import com.velrono.data.server.response.AgreementListRes;
import com.velrono.data.server.response.AgreementSignRes;
import com.velrono.data.server.response.ArticleRes;
import com.velrono.data.server.response.BaseRes;
import com.velrono.data.server.response.CategoryRes;
import com.velrono.data.server.response.CourseRes;
import com.velrono.data.server.response.DayTotalTasksRes;
import com.velrono.data.server.response.EBookListRes;
import com.velrono.data.server.response.ExamTimeRes;
import com.velrono.data.server.response.GetVideoLogRes;
import com.velrono.data.server.response.GoodsDetailRes;
import com.velrono.data.server.response.GoodsGroupsRes;
import com.velrono.data.server.response.GoodsListRes;
import com.velrono.data.server.response.HomeBannerRes;
import com.velrono.data.server.response.HomePageInfoRes;
import com.velrono.data.server.response.HomeworkErrorRes;
import com.velrono.data.server.response.HomeworkIdsRes;
import com.velrono.data.server.response.HomeworkListRes;
import com.velrono.data.server.response.IndexRes;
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
import com.velrono.data.server.rx.BaseOnSubscribe;
import com.velrono.data.util.ArrayUtils;
import com.velrono.data.util.RetryWithZaltenexHost;
import com.velrono.data.util.RetryWithZaltenexIOHost;
import com.velrono.data.util.RetryWithKjAPIHost;
import com.velrono.data.util.UserStore;
import com.zaltenex.android.hqdns.IHqHttp;
import com.zaltenex.android.hqdns.impl.HqHttpOkClientImpl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Keeps no per-call state. The request objects and baseUrl are read when a subscription runs, not
 * when the Observable is built. So calling initRetrofit or initRetrofit2 again redirects later
 * subscriptions, retries included, to the new base URL.
 */
public class ServerApiOkClientImpl implements IServerApi {

    /**
     * Built by initRetrofit from the constructor's urlOne. Only getExamTime, getHomeBanners and
     * getIndexRes go through this object.
     */
    IServerApiRetrofit retrofitApi;
    /**
     * Built by initRetrofit2 from urlTwo. Almost every other endpoint goes through it; the
     * exceptions are submitAnswer, which uses okHttpClient, and getQuestionModel, which uses
     * hqHttp.
     */
    IServerApiRetrofit2 retrofit2Api;
    /**
     * Built by initArticleApi from hqHttp alone.
     */
    private IServerArticleApi articleApi;

    /**
     * Handed to both request objects and sent as the _v form field in submitAnswer, so it must be
     * set before initRetrofit and initRetrofit2 run.
     */
    String appVersion;
    String appId;
    /**
     * Used directly only by submitAnswer; hqHttp wraps this same client instance.
     */
    OkHttpClient okHttpClient;
    /**
     * Wraps the same OkHttpClient and is shared by the article API, both request objects and
     * getQuestionModel.
     */
    private IHqHttp hqHttp;

    /**
     * urlOne feeds retrofitApi, urlTwo feeds both retrofit2Api and baseUrl, and articleUrl is
     * handed to initArticleApi.
     */
    public ServerApiOkClientImpl(OkHttpClient client, String articleUrl, String urlOne, String urlTwo,
                                 String appId, String version, RestAdapter.Log log) {

        okHttpClient = client;
        // Created before the init calls below because each of them passes hqHttp into the object
        // it builds; moving this after them would give those objects a null wrapper.
        hqHttp = new HqHttpOkClientImpl(client);
        appVersion = version;
        this.appId = appId;

        // The three init calls do not depend on each other, but all of them must follow the field
        // assignments above.
        initArticleApi(articleUrl);
        initRetrofit(urlOne);
        initRetrofit2(urlTwo);
    }

    /**
     * Returns true when the response status code is 40042, after it has already sent
     * TokenExpiredException to the subscriber. A null response or a null status returns false. On
     * true the caller must return at once; otherwise it would call onNext on a subscriber that has
     * already received onError.
     */
    private boolean checkTokenExpired(BaseRes response, @NonNull Subscriber subscriber) {
        if (response != null) {
            if (response.mStatus != null && response.mStatus.code == 40042) {
                subscriber.onError(new TokenExpiredException());
                return true;
            }
        }

        return false;
    }

    /**
     * 获取用户Token
     *
     * @return udb token
     */
    @Override
    public Observable<UdbTokenRes> getUdbToken() {
        // Reads the passport from UserStore on every subscription, so a retry sends whatever the
        // store holds at that moment. Any exception from reading the user or from the request goes
        // to onError and from there to the retry handler.
        Observable<UdbTokenRes> observable = Observable.create(new Observable.OnSubscribe<UdbTokenRes>() {
            @Override
            public void call(Subscriber<? super UdbTokenRes> subscriber) {
                try {
                    String passport = UserStore.getInstance().getUser().Passport;
                    UdbTokenRes response = retrofit2Api.getUdbToken(passport);

                    // 检测Token是否过期
                    if (checkTokenExpired(response, subscriber))
                        return;

                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });

        // Errors, including TokenExpiredException from the check above, go to the
        // RetryWithKjAPIHost handler, which decides whether to resubscribe. Each resubscription
        // repeats the passport read and the request.
        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    @Override
    public Observable<ExamTimeRes> getExamTime(@NonNull int type) {
        Observable<ExamTimeRes> observable = Observable.create(new Observable.OnSubscribe<ExamTimeRes>() {
            @Override
            public void call(Subscriber<? super ExamTimeRes> subscriber) {
                try {
                    // Goes through retrofitApi, the urlOne object. The response is emitted as
                    // received, with no status check.
                    ExamTimeRes response = retrofitApi.getExamTime(type);
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });

        // getExamTime uses retrofitApi and retries with RetryWithZaltenexIOHost, the same pairing
        // as getIndexRes, rather than RetryWithKjAPIHost.
        return observable.retryWhen(new RetryWithZaltenexIOHost());
    }


    /**
     * 获取Banner图
     */
    @Override
    public Observable<HomeBannerRes> getHomeBanners(final int num, final int del, final int channel) {
        Observable<HomeBannerRes> observable = Observable.create(new Observable.OnSubscribe<HomeBannerRes>() {
            @Override
            public void call(Subscriber<? super HomeBannerRes> subscriber) {
                try {
                    HomeBannerRes response = retrofitApi.getHomeBanner(num, del, channel);
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });

        // Unlike most methods here, this chain has no retryWhen, so the first failure reaches the
        // caller's onError directly.
        return observable;
    }

    @Override
    public Observable<ArticleRes> getArticles(final int num, final int del, final int channel, final int page) {
        Observable<ArticleRes> observable = Observable.create(new Observable.OnSubscribe<ArticleRes>() {
            @Override
            public void call(Subscriber<? super ArticleRes> subscriber) {
                try {
                    // No status check is made, so an error status from the server arrives in
                    // onNext; only thrown exceptions reach onError and the retry handler.
                    ArticleRes response = retrofit2Api.getArticleList(num, del, channel, page);
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });

        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    @Override
    public Observable<LessonListRes> getLessonList(final int courseID, final String token) {

        Observable<LessonListRes> observable = Observable.create(new Observable.OnSubscribe<LessonListRes>() {
            @Override
            public void call(Subscriber<? super LessonListRes> subscriber) {
                try {
                    // Emits the raw response; getCourseLessons maps it down to its data list.
                    LessonListRes response = retrofit2Api.getLessonList(courseID, token);
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });

        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    /**
     * Emits at most one model. The fetch never errors, because a failure is replaced by an empty
     * LessonAllListRes. The flatMap turns a rejected status into an empty Observable, so callers
     * must handle completion with no item.
     */
    @Override
    public Observable<LessonListWithLogModel> getLessonListWithLog(final int courseID, final String token, final int userID) {
        Observable<LessonListWithLogModel> observable = Observable.create(new Observable.OnSubscribe<LessonAllListRes>() {
            @Override
            public void call(Subscriber<? super LessonAllListRes> subscriber) {
                try {
                    LessonAllListRes response = retrofit2Api.getAllLessons(token, courseID);
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    Log.e("ServerApi", "", e);
                    //异常情况，返回空数据兼容一下
                    subscriber.onNext(new LessonAllListRes());
                    subscriber.onCompleted();
                }
            }
        }).flatMap(new Func1<LessonAllListRes, Observable<LessonListWithLogModel>>() {
            @Override
            public Observable<LessonListWithLogModel> call(LessonAllListRes response) {
                // Passes when there is no status object, as with the fallback response above, or
                // when the code is 0. Any other code skips all database work and completes empty.
                if (response != null && (response.mStatus == null || response.mStatus.code == 0)) {
                    LessonListWithLogModel model = new LessonListWithLogModel();
                    // Capacity 2 fits the at most two groups added below. New lessons (type 1) are
                    // added before old lessons (type 0), so when both exist the list order is new,
                    // then old.
                    List<LessonListModel> list = new ArrayList<>(2);
                    //处理最近学习课程
                    if (response.data != null && response.data.lastLearnLesson != null) {
                        // lastLesson is set only when both data and lastLearnLesson are present;
                        // otherwise it keeps the model's default.
                        model.lastLesson = response.data.lastLearnLesson.lastLesson;//设置最近播放课程
                    }
                    //处理新课数据
                    if (response.hasNewLesson()) {
                        LessonListModel listModel = new LessonListModel();
                        listModel.setType(1);
                        listModel.setLessons(response.data.newLessons);
                        list.add(listModel);
                    }

                    //处理旧课数据
                    if (response.hasOldLesson()) {
                        LessonListModel listModel = new LessonListModel();
                        listModel.setType(0);
                        listModel.setLessons(response.data.oldLessons);
                        list.add(listModel);
                    }

                    // On this path the model is emitted without touching the database and without
                    // the homework request.
                    if (list.isEmpty()) {
                        //旧课、新课数据都没有，直接返回
                        model.lessonModels = list;
                        return Observable.just(model);
                    } else {
                        //否则结合本地数据库更新课程列表
                        IDBApi dbApi = DataApiFactory.getInstance().getDbApi();
                        // Lessons are merged with the local database before homework ids are
                        // attached. questionIds is then set on the lessons that saveLessons
                        // returns, which are the ones that end up in the model.
                        for (LessonListModel listModel : list) {
                            listModel.setLessons(dbApi.saveLessons(listModel.getLessons(), courseID, userID, listModel.getLessonType()));
                        }

                        //获取章节作业信息
                        String lessonIds = response.getLessonIds();
                        // An empty id string skips the homework request, leaving the lessons
                        // exactly as saveLessons returned them.
                        if (!TextUtils.isEmpty(lessonIds)) {
                            HomeworkIdsRes homeworkRes = null;
                            try {
                                // A failure here is swallowed. It only skips the id assignment
                                // below, and the lesson list is still emitted.
                                homeworkRes = retrofit2Api.getHomeworkByLessonIds(lessonIds);
                            } catch (Exception e) {
                                //ignore exception
                            }

                            // Ids are applied only from a successful response. Each lesson looks
                            // up its entry under the decimal string of its lesson id, so lesson
                            // 305 reads key "305".
                            if (homeworkRes != null && homeworkRes.isSuccessful()) {
                                for (LessonListModel listModel : list) {
                                    for (DBLesson dbLesson : listModel.getLessons()) {
                                        dbLesson.questionIds = homeworkRes.data.get(String.valueOf(dbLesson.getLesson_id()));
                                    }
                                }
                            }
                        }

                        model.lessonModels = list;
                        return Observable.just(model);
                    }
                }

                return Observable.empty();
            }
        });

        // This handler wraps the whole chain, but the fetch above never errors. Only exceptions
        // thrown inside the flatMap, for example from saveLessons, can reach it. A resubscription
        // repeats both the fetch and the database merge.
        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    @Override
    public Observable<List<LessonListModel>> getLessonListModels(final int courseID, final String token, final int userID) {
        // Keeps the grouped lists and drops lastLesson. If the source completes empty, this
        // Observable also completes without emitting.
        return getLessonListWithLog(courseID, token, userID).map(new Func1<LessonListWithLogModel, List<LessonListModel>>() {
            @Override
            public List<LessonListModel> call(LessonListWithLogModel model) {
                return model.lessonModels;
            }
        });
    }

    @Override
    public Observable<List<DBLesson>> getCourseLessons(final int courseID, final String token) {
        // Returns response.data directly, so a response whose data is null emits null.
        return getLessonList(courseID, token).map(new Func1<LessonListRes, List<DBLesson>>() {
            @Override
            public List<DBLesson> call(LessonListRes response) {
                return response.data;
            }
        });
    }

    @Override
    public Observable<QuestionDetailRes> getQuestionDetail(final long questionId) {
        // Built on BaseOnSubscribe, whose subscribe method receives the subscriber in place of
        // call.
        Observable<QuestionDetailRes> observable = Observable.create(new BaseOnSubscribe<QuestionDetailRes>() {
            @Override
            public void subscribe(Subscriber<? super QuestionDetailRes> subscriber) {
                try {
                    QuestionDetailRes response = retrofit2Api.getQuestionDetail(questionId);
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Retrofit errors are converted to NetworkException. When an HTTP response
                    // exists, its status and reason are kept, for example 404 with its reason
                    // phrase. When there is none, as on a connection failure, the underlying cause
                    // is wrapped. Any other exception passes through unchanged.
                    if (e instanceof RetrofitError) {
                        Response response = ((RetrofitError) e).getResponse();
                        if (response != null) {
                            subscriber.onError(new NetworkException(response.getStatus(), response.getReason()));
                        } else {
                            subscriber.onError(new NetworkException(e.getCause()));
                        }
                    } else {
                        subscriber.onError(e);
                    }
                }
            }
        });

        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    @Override
    public Observable<LessonDetailModel> getLessonDetail(final long lessonId, final long userId, final int type) {

        Observable<LessonDetailRes> observable = Observable.create(new Observable.OnSubscribe<LessonDetailRes>() {
            @Override
            public void call(Subscriber<? super LessonDetailRes> subscriber) {
                try {
                    String passport = UserStore.getInstance().getUser().Passport;

                    // A type of 0 is passed as null, so the request carries no type value; any
                    // other type is boxed and sent.
                    LessonDetailRes response = retrofit2Api.getLessonDetail(passport, lessonId, type == 0 ? null : type);
                    if (checkTokenExpired(response, subscriber))
                        return;

                    // A status of 40042 has already been reported by checkTokenExpired. Code 0
                    // emits the response, and every other code becomes a ServerException carrying
                    // the server's code and message.
                    if (response.mStatus.code == 0) {
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new ServerException(response.mStatus.code, response.mStatus.msg));
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });

        // 这里处理稍微复杂一些，我们在获取接口数据后，需要从本地DB中根据章节Id查询一次，同时将获取到到章节信息保存到本地DB中
        return observable.flatMap(new Func1<LessonDetailRes, Observable<LessonDetailModel>>() {
            @Override
            public Observable<LessonDetailModel> call(LessonDetailRes lessonDetailRes) {
                // The local row decides identity. An existing lesson takes its database id and
                // prestudy flag from the row, overwriting what the server sent. A lesson not yet
                // stored is inserted for this user and takes the id returned by the insert.
                LessonDetailModel lessonDetailModel = new LessonDetailModel();
                DBLesson dbLesson = DataApiFactory.getInstance().getDbApi().getLesson(lessonId, userId);
                if (dbLesson != null) {
                    lessonDetailRes.data.setId(dbLesson.getId());
                    lessonDetailRes.data.setIs_prestudy(dbLesson.getIs_prestudy());
                } else {//数据库无数据时添加数据到数据库
                    // userId is narrowed to int before the insert, so a value outside the int
                    // range wraps around.
                    lessonDetailRes.data.setUserId((int) userId);
                    long id = DaoFactory.getInstance().getLessonDao().insert(lessonDetailRes.data);
                    lessonDetailRes.data.setId(id);
                }
                lessonDetailModel.lesson = lessonDetailRes.data;

                //课时的段落Id集合（请求课时对应段落的题目）
                if (lessonDetailRes.data.paragraphs != null && lessonDetailRes.data.paragraphs.size() > 0) {
                    // Joins the paragraph ids with commas and then drops the trailing one: ids 11
                    // and 12 give "11,12," and then "11,12". The size check above ensures the
                    // builder is never empty when deleteCharAt runs.
                    StringBuilder sb = new StringBuilder();
                    for (Paragraph paragraph : lessonDetailRes.data.paragraphs) {
                        sb.append(paragraph.id).append(",");
                    }
                    sb.deleteCharAt(sb.length() - 1);

                    HomeworkIdsRes homeworkIdsRes = null;
                    // A failed homework-id lookup is only printed. The model is still emitted,
                    // with paragraphQuestionIds left unset.
                    try {
                        homeworkIdsRes = retrofit2Api.getHomeworkIdsByParagraphs(lessonId, sb.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Any non-null response has its data attached, with no status check on this
                    // lookup.
                    if (homeworkIdsRes != null) {
                        lessonDetailModel.paragraphQuestionIds = homeworkIdsRes.data;
                    }
                }

                return Observable.just(lessonDetailModel);
            }
        }).retryWhen(new RetryWithKjAPIHost());
    }

    @Override
    public Observable<LiveClassRes> getLiveClass(final long courseId, final long scheduleID,
                                                 final int type, final String token) {

        Observable<LiveClassRes> observable = Observable.create(new Observable.OnSubscribe<LiveClassRes>() {
            @Override
            public void call(Subscriber<? super LiveClassRes> subscriber) {
                try {
                    // Forwards all four arguments unchanged and emits the response without
                    // checking its status.
                    LiveClassRes response = retrofit2Api.getLiveClasses(courseId, scheduleID, type, token);
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });

        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    @Override
    public Observable<UserAnnounceRes> getUserAnnounce(final @Query("zaltenex_token") String token) {
        Observable<UserAnnounceRes> observable =
                Observable.create(new Observable.OnSubscribe<UserAnnounceRes>() {
                    @Override
                    public void call(Subscriber<? super UserAnnounceRes> subscriber) {
                        try {
                            // Forwards the token and emits the announcement response as received.
                            UserAnnounceRes response = retrofit2Api.getUserAnnounce(token);
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                });

        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    @Override
    public Observable<SaveTaskRes> saveTask(final String token, final int taskID) {
        Observable<SaveTaskRes> observable =
                Observable.create(new Observable.OnSubscribe<SaveTaskRes>() {
                    @Override
                    public void call(Subscriber<? super SaveTaskRes> subscriber) {
                        try {
                            SaveTaskRes response = retrofit2Api.saveTask(token, taskID);
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                });

        // If an error still gets past the retry handler, retry(1) resubscribes the whole chain,
        // handler included, one more time, so the task save may be sent again before the caller
        // sees the failure.
        return observable.retryWhen(new RetryWithKjAPIHost()).retry(1L);
    }

    @Override
    public Observable<AgreementListRes> getAgreementList(final String token, final int userID, final int courseID) {
        Observable<AgreementListRes> observable =
                Observable.create(new Observable.OnSubscribe<AgreementListRes>() {
                    @Override
                    public void call(Subscriber<? super AgreementListRes> subscriber) {
                        try {
                            // Emits the agreement list without a status check; only thrown
                            // exceptions go to the retry handler.
                            AgreementListRes response = retrofit2Api.getAgreementList(token, userID, courseID);
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                });

        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    @Override
    public Observable<QuestionListRes> getQuestionList(@NonNull final String token, final int Identifier, final int taskId, final int page) {

        Observable<QuestionListRes> observable =
                Observable.create(new BaseOnSubscribe<QuestionListRes>() {
                    @Override
                    public void subscribe(Subscriber<? super QuestionListRes> subscriber) {
                        try {
                            QuestionListRes response = retrofit2Api.getQuestionList(token, Identifier, taskId, page);
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            // When Identifier is 1, a failure is turned into a null item followed
                            // by completion, so subscribers must accept null. For any other value
                            // the error goes to the retry handler.
                            if (Identifier == 1) {
                                subscriber.onNext(null);
                                subscriber.onCompleted();
                            } else {
                                subscriber.onError(e);
                            }
                        }
                    }
                });

        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    /**
     * Builds the form by hand, posts it with the shared OkHttpClient instead of going through
     * retrofit2Api, and parses the JSON itself. The four nullable ids are optional: each is sent
     * only when it is non-null and greater than zero, so a lessonId of 0 or null sends no
     * lesson_id.
     */
    @Override
    public Observable<SubmitAnswerRes> submitAnswer(final String token, final int userId, final int topicId,
                                                    final int optionId, final String answer,
                                                    @Nullable final Long courseId,
                                                    @Nullable final Long lessonId,
                                                    @Nullable final Long paraId,
                                                    @Nullable final Long classId) {
        Observable<SubmitAnswerRes> observable =
                Observable.create(new Observable.OnSubscribe<SubmitAnswerRes>() {
                    @Override
                    public void call(Subscriber<? super SubmitAnswerRes> subscriber) {
                        try {
                            // Besides the call's own values, the form carries _os fixed at "1", _t
                            // set to the current time in milliseconds, and the version and app id
                            // given to the constructor.
                            FormEncodingBuilder formBuilder = new FormEncodingBuilder()
                                    .add("_os", "1")
                                    .add("_t", String.valueOf(System.currentTimeMillis()))
                                    .add("_v", appVersion)
                                    .add("_appid", appId)
                                    .add("zaltenex_token", token)
                                    .add("task_id", String.valueOf(userId))
                                    .add("group_id", String.valueOf(topicId))
                                    .add("task_type", String.valueOf(optionId))
                                    .add("answerList", answer);

                            if (courseId != null && courseId > 0) {
                                formBuilder.add("course_id", String.valueOf(courseId));
                            }

                            if (lessonId != null && lessonId > 0) {
                                formBuilder.add("lesson_id", String.valueOf(lessonId));
                            }

                            if (paraId != null && paraId > 0) {
                                formBuilder.add("paragraph_id", String.valueOf(paraId));
                            }

                            if (classId != null && classId > 0) {
                                formBuilder.add("m_class_id", String.valueOf(classId));
                            }

                            RequestBody body = formBuilder.build();

                            // baseUrl must have been set by initRetrofit2 before anything
                            // subscribes. The explicit Host header replaces the one OkHttp would
                            // otherwise derive from the URL.
                            Request request = new Request.Builder()
                                    .post(body)
                                    .url(baseUrl + "/mobile/v2/taskwork/submit_task_home_work")
                                    .header("X-Application", "mobileClass")
                                    .header("ClientType", "Android")
                                    .header("ClientVer", "1.0")
                                    .header("Accept-Charset", "utf-8")
                                    .header("Host", "api.school.example")
                                    .build();

                            // execute blocks the subscribing thread until the response arrives. A
                            // network failure throws here and goes to the outer catch.
                            com.squareup.okhttp.Response r = okHttpClient.newCall(request).execute();
                            if (r.isSuccessful()) {
                                // string reads the whole body and closes it, so this branch needs
                                // no separate close. An empty body is reported as NetworkException
                                // rather than emitted.
                                String content = r.body().string();
                                if (!TextUtils.isEmpty(content)) {
                                    Gson gson = new Gson();
                                    SubmitAnswerRes response = new SubmitAnswerRes();

                                    JSONObject jsonObject = new JSONObject(content);
                                    // getString returns the status member's JSON text even when
                                    // that member is an object, and Gson then parses the text into
                                    // Status.
                                    response.mStatus = gson.fromJson(jsonObject.getString("status"), Status.class);
                                    // getJSONArray throws when data is missing or is not an array,
                                    // so such a response goes to onError through the outer catch.
                                    JSONArray array = jsonObject.getJSONArray("data");
                                    List<AnswerDetail> answerDetails = new ArrayList<>(array.length());
                                    for (int i = 0; i < array.length(); i++) {
                                        AnswerDetail detail = new AnswerDetail();
                                        JSONObject object = array.getJSONObject(i);
                                        // id, sum_id, options_id, tuid, comment and comment_time
                                        // are optional and read only when present. Any that are
                                        // absent keep the field defaults.
                                        if (object.has("id")) detail.id = object.getLong("id");
                                        if (object.has("sum_id")) detail.sumId = object.getLong("sum_id");

                                        // uid, question_id, topic_id, is_right and score are
                                        // required. If one is missing, getLong, getInt or
                                        // getDouble throws, and the whole submission is reported
                                        // as an error instead of that entry being skipped.
                                        detail.uid = object.getLong("uid");
                                        detail.questionId = object.getLong("question_id");
                                        detail.topicId = object.getLong("topic_id");
                                        if (object.has("options_id")) detail.optionsId = object.getLong("options_id");

                                        detail.isRight = object.getInt("is_right");

                                        detail.score = object.getDouble("score");
                                        if (object.has("tuid")) detail.tuid = object.getLong("tuid");

                                        if (object.has("comment")) detail.comment = object.getString("comment");

                                        if (object.has("comment_time"))
                                            detail.commentTime = object.getLong("comment_time");

                                        // pic is read as text, whether the member is a string or
                                        // an array, and Gson parses that text as a list of
                                        // strings. An empty string skips parsing. A parse failure
                                        // is only printed and leaves pic unset while the entry is
                                        // still added.
                                        if (object.has("pic")) {
                                            String picStr = object.getString("pic");
                                            if (!TextUtils.isEmpty(picStr)) {
                                                try {
                                                    detail.pic = (List) gson.fromJson(picStr, new TypeToken<List<String>>() {
                                                    }.getType());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        answerDetails.add(detail);
                                    }
                                    response.data = answerDetails;

                                    subscriber.onNext(response);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new NetworkException("response is empty!"));
                                }
                            } else {
                                // A non-2xx reply closes its body so the connection is released,
                                // then reports NetworkException carrying the HTTP status code.
                                r.body().close();
                                subscriber.onError(new NetworkException(r.code(), "response error!"));
                            }
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                });

        // Each resubscription builds a new form with a fresh _t timestamp and posts it again.
        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    @Override
    public Observable<PhaseDetailRes> getPhaseDetail(final String token, final int categoryID,
                                                     final int page, final String classify) {
        Observable<PhaseDetailRes> observable =
                Observable.create(new Observable.OnSubscribe<PhaseDetailRes>() {
                    @Override
                    public void call(Subscriber<? super PhaseDetailRes> subscriber) {
                        try {
                            // Passes the token, category, page and classify value through and
                            // emits the response as received.
                            PhaseDetailRes response = retrofit2Api.getPhaseDetail(token, categoryID, page, classify);
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                });

        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    @Override
    public Observable<QuestionAddRes> addQuestion(@NonNull final String token, final int categoryID,
                                                  final int liveCourseID, @NonNull final String content,
                                                  @NonNull final String title) {
        Observable<QuestionAddRes> observable =
                Observable.create(new BaseOnSubscribe<QuestionAddRes>() {
                    @Override
                    public void subscribe(Subscriber<? super QuestionAddRes> subscriber) {
                        try {
                            // Appends the fixed value "android" as the last argument; content and
                            // title are sent as given.
                            QuestionAddRes response = retrofit2Api.addQuestion(token, categoryID, liveCourseID, content, title, "android");
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                });

        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    @Override
    public Observable<SaveVideoLogRes> saveVideoLog(final String token, final int schoolID, final long openTime, final int userID) {
        Observable<SaveVideoLogRes> observable =
                Observable.create(new Observable.OnSubscribe<SaveVideoLogRes>() {
                    @Override
                    public void call(Subscriber<? super SaveVideoLogRes> subscriber) {
                        try {
                            // Forwards the open time and ids and emits the save response without a
                            // status check.
                            SaveVideoLogRes response = retrofit2Api.saveVideoLog(token, schoolID, openTime, userID);
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                });

        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    @Override
    public Observable<TutorFeedbackRes> getTutorFeedback(final String token, final int studentID, final long subjectID, final String type) {
        Observable<TutorFeedbackRes> observable =
                Observable.create(new Observable.OnSubscribe<TutorFeedbackRes>() {
                    @Override
                    public void call(Subscriber<? super TutorFeedbackRes> subscriber) {
                        try {
                            // A subjectID of 0 is sent as null, so the request carries no subject
                            // value; any other id is boxed to Long.
                            TutorFeedbackRes response = retrofit2Api.getTutorFeedback(token, studentID, subjectID == 0 ? null : subjectID, type);
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                });
        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    @Override
    public Observable<PhaseRes> getPhases(final String token, final int page, final String classify) {
        Observable<PhaseRes> observable =
                Observable.create(new Observable.OnSubscribe<PhaseRes>() {
                    @Override
                    public void call(Subscriber<? super PhaseRes> subscriber) {
                        try {
                            // Forwards the page and classify value and emits the phase list as
                            // received.
                            PhaseRes response = retrofit2Api.getPhases(token, page, classify);
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                });

        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    @Override
    public Observable<PrivateSchoolTaskRes> getPrivateSchoolTask(final String token, final int page, final String type, final String date) {
        Observable<PrivateSchoolTaskRes> observable = Observable.create(new Observable.OnSubscribe<PrivateSchoolTaskRes>() {
            @Override
            public void call(Subscriber<? super PrivateSchoolTaskRes> subscriber) {
                try {
                    // Passes type and date through as strings, without parsing them here.
                    PrivateSchoolTaskRes response = retrofit2Api.getPrivateSchoolTasks(token, page, type, date);
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });

        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    @Override
    public Observable<SubmitAnswerRes> submitHomeworkAnswers(@NonNull final String token,
                                                             final long groupId,
                                                             final long taskType,
                                                             final long courseId, final long lessonId,
                                                             final long paragraphId,
                                                             final List<HomeworkAnswer> answers) {
        Observable<SubmitAnswerRes> observable = Observable.create(new Observable.OnSubscribe<SubmitAnswerRes>() {
            @Override
            public void call(Subscriber<? super SubmitAnswerRes> subscriber) {
                try {
                    // Serialises the answers list to JSON text with a new Gson instance before
                    // sending it with the ids; a null list becomes the text null.
                    SubmitAnswerRes response = retrofit2Api.submitAnswer(token, groupId,
                            taskType, courseId, lessonId, paragraphId, new Gson().toJson(answers));
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });

        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    @Override
    public Observable<HomeworkListRes> getHomeworkList(@NonNull final String token,
                                                       final long courseId, final long lessonId, final long... ids) {
        // With no ids, a single null item is emitted at once, with no request and no retry
        // handler, so subscribers must accept null.
        if (ids.length == 0) {
            return Observable.just(null);
        }

        // The ids are joined with a comma separator once, before anything subscribes, so every
        // retry sends the same list.
        final String idList = ArrayUtils.join(",", ids);
        Observable<HomeworkListRes> observable = Observable.create(new Observable.OnSubscribe<HomeworkListRes>() {
            @Override
            public void call(Subscriber<? super HomeworkListRes> subscriber) {
                try {
                    HomeworkListRes response = retrofit2Api.getHomeworkQuestions(token, idList);
                    // Each returned homework is saved locally under courseId and lessonId before
                    // the response is emitted. A failure on any save ends the chain with onError,
                    // and the homework saved before it stays stored.
                    for (Homework homework : response.data) {
                        DataApiFactory.getInstance().getDbApi().saveHomework(homework, courseId, lessonId);
                    }

                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });

        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    @Override
    public Observable<HomeworkErrorRes> getHomeworkError(final String token, final Long userID) {
        Observable<HomeworkErrorRes> observable =
                Observable.create(new Observable.OnSubscribe<HomeworkErrorRes>() {
                    @Override
                    public void call(Subscriber<? super HomeworkErrorRes> subscriber) {
                        try {
                            // userID is a boxed Long and is forwarded as it is, null included.
                            HomeworkErrorRes response = retrofit2Api.getErrorHomework(token, userID);
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                });
        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    @Override
    public Observable<PrivateSchoolTeacherRes> getPrivateSchoolTeacher(final String token, final String teacherID) {
        Observable<PrivateSchoolTeacherRes> observable =
                Observable.create(new Observable.OnSubscribe<PrivateSchoolTeacherRes>() {
                    @Override
                    public void call(Subscriber<? super PrivateSchoolTeacherRes> subscriber) {
                        try {
                            // The teacher id is a string and is forwarded unchanged with the
                            // token.
                            PrivateSchoolTeacherRes response = retrofit2Api.getPrivateSchoolTeacher(token, teacherID);
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                });

        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    @Override
    public Observable<DayTotalTasksRes> getDayTotalTasks(final String token, final String date, final int loginID) {
        Observable<DayTotalTasksRes> observable =
                Observable.create(new Observable.OnSubscribe<DayTotalTasksRes>() {
                    @Override
                    public void call(Subscriber<? super DayTotalTasksRes> subscriber) {
                        try {
                            // Forwards the date string and login id and emits the day's task
                            // totals as received.
                            DayTotalTasksRes response = retrofit2Api.getDayTotalTasks(token, date, loginID);
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                });

        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    @Override
    public Observable<AgreementSignRes> signAgreement(final String token, final String userID,
                                                      final String studentName,
                                                      final String teacherID,
                                                      final String teacherName,
                                                      final String courseID,
                                                      final String courseName) {
        Observable<AgreementSignRes> observable =
                Observable.create(new Observable.OnSubscribe<AgreementSignRes>() {
                    @Override
                    public void call(Subscriber<? super AgreementSignRes> subscriber) {
                        try {
                            // Each string parameter is forwarded to retrofit2Api; the response is
                            // emitted without a status check.
                            AgreementSignRes response = retrofit2Api.signAgreement(token, userID,
                                    studentName, courseID, teacherName, teacherID, courseName);

                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                });

        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    @Override
    public Observable<CategoryRes> getCategories() {
        Observable<CategoryRes> observable =
                Observable.create(new Observable.OnSubscribe<CategoryRes>() {
                    @Override
                    public void call(Subscriber<? super CategoryRes> subscriber) {
                        try {
                            // Sends no token, passport or arguments.
                            CategoryRes response = retrofit2Api.getCategories();
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                });

        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    @Override
    public Observable<GetVideoLogRes> getVideoLog(final int courseID) {
        Observable<GetVideoLogRes> observable =
                Observable.create(new Observable.OnSubscribe<GetVideoLogRes>() {
                    @Override
                    public void call(Subscriber<? super GetVideoLogRes> subscriber) {
                        try {
                            // Reads the passport at subscription time, as getUdbToken does,
                            // instead of taking a token argument.
                            String passport = UserStore.getInstance().getUser().Passport;
                            GetVideoLogRes response = retrofit2Api.getVideoLog(courseID, passport);
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                });

        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    @Override
    public Observable<GoodsListRes> getGoodsList(final int page, final int num, final int type) {
        Observable<GoodsListRes> observable = Observable.create(new Observable.OnSubscribe<GoodsListRes>() {
            @Override
            public void call(Subscriber<? super GoodsListRes> subscriber) {
                try {
                    // Sends no token or passport, only the paging values and the type.
                    GoodsListRes response = retrofit2Api.getGoodsList(page, num, type);
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });

        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    @Override
    public Observable<OnlineTaskRes> getOnlineTask(final String token, final int taskID) {
        Observable<OnlineTaskRes> observable =
                Observable.create(new Observable.OnSubscribe<OnlineTaskRes>() {
                    @Override
                    public void call(Subscriber<? super OnlineTaskRes> subscriber) {
                        try {
                            // Also used by getOnlineTaskModel, whose flatMap adds a token response
                            // to this result.
                            OnlineTaskRes response = retrofit2Api.getOnlineTask(token, taskID);
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                });

        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    @Override
    public Observable<VideoLogBatchUploadRes> uploadVideoLogs(final String token, final String data) {
        Observable<VideoLogBatchUploadRes> observable = Observable.create(new Observable.OnSubscribe<VideoLogBatchUploadRes>() {
            @Override
            public void call(Subscriber<? super VideoLogBatchUploadRes> subscriber) {
                try {
                    VideoLogBatchUploadRes response = retrofit2Api.uploadVideoLogs(token, data);
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // A failed upload completes without emitting an item and without an error, so
                    // it never reaches the retry handler; callers can tell success only by
                    // receiving a response.
                    subscriber.onCompleted();
                }
            }
        });

        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    public void initRetrofit(String baseUrl) {
        // Replaces retrofitApi, so later subscriptions to getExamTime, getHomeBanners and
        // getIndexRes use the new base URL.
        retrofitApi = new ServerApiRetrofitImpl(hqHttp, appVersion, appId, baseUrl);
    }

    @Override
    public Observable<StudyDataModel> getStudyData() {

        // Runs three requests in order, each tried up to three times within one subscription:
        // courses, then live classes, then private schools. A stage stores its data only for
        // status 0. Status 40042 stops the method with TokenExpiredException. Any other status
        // ends that stage with nothing stored.
        Observable<StudyDataModel> observable = Observable.create(new Observable.OnSubscribe<StudyDataModel>() {
            @Override
            public void call(Subscriber<? super StudyDataModel> subscriber) {
                // Attempt count for each stage, separate from the retry handler, which can rerun
                // the whole method.
                int retry = 3;

                String passport = UserStore.getInstance().getUser().Passport;
                StudyDataModel model = new StudyDataModel();
                Exception error = null;

                // A null response does not break the loop and uses up an attempt. Trace: the first
                // call throws and the second returns code 0; error is reset to null and the
                // courses are set, so the next stage runs.
                for (int i = 0; i < retry; i++) {
                    try {
                        CourseRes response = retrofit2Api.getCourses(passport);
                        // Clears an exception left by an earlier attempt, so only the outcome of
                        // the last attempt counts.
                        error = null;
                        if (response != null) {
                            if (response.mStatus.code == 0) {
                                model.setCourses(response.data);
                            } else if (response.mStatus.code == 40042) {
                                error = new TokenExpiredException();
                            }
                            break;
                        }
                    } catch (Exception e) {
                        error = e;
                    }
                }

                // Live classes are requested only when the course stage ended without an error,
                // which includes ending on a status that is neither 0 nor 40042.
                if (error == null) {
                    for (int i = 0; i < retry; i++) {
                        try {
                            LiveClassRes response = retrofit2Api.getOnlineCourses(passport);
                            error = null;
                            if (response != null) {
                                if (response.mStatus.code == 0) {
                                    model.setLiveClasses(response.data);
                                } else if (response.mStatus.code == 40042) {
                                    error = new TokenExpiredException();
                                }

                                break;
                            }
                        } catch (Exception e) {
                            error = e;
                        }
                    }
                }

                if (error == null) {
                    for (int i = 0; i < retry; i++) {
                        try {
                            // Exceptions in this stage are ignored, so three failed attempts still
                            // emit the model without private schools. Only a 40042 status makes
                            // this stage fail.
                            PrivateSchoolInfoRes response = retrofit2Api.getSecondCategory(passport);
                            if (response != null) {
                                if (response.mStatus.code == 0) {
                                    model.setPrivateSchools(response.data);
                                } else if (response.mStatus.code == 40042) {
                                    error = new TokenExpiredException();
                                }

                                break;
                            }
                        } catch (Exception e) {
                            //忽略该请求的异常
                        }
                    }
                }

                // Emits either one model or one error. When there is an error, any data already
                // gathered in the model is discarded.
                if (error == null) {
                    subscriber.onNext(model);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(error);
                }
            }
        });

        // A resubscription repeats all three stages from the start, including stages that had
        // already succeeded.
        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    public void initRetrofit2(String baseUrl) {
        // Also stores baseUrl, which submitAnswer uses to build its own URL, so both request paths
        // move together when this is called.
        retrofit2Api = new ServerApiRetrofit2Impl(hqHttp, appVersion, appId, baseUrl);
        this.baseUrl = baseUrl;
    }
    /**
     * Set only by initRetrofit2; submitAnswer appends its endpoint path to it.
     */
    String baseUrl;

    @Override
    public Observable<GoodsDetailRes> getGoodsDetail(final int id) {
        Observable<GoodsDetailRes> observable = Observable.create(new Observable.OnSubscribe<GoodsDetailRes>() {
            @Override
            public void call(Subscriber<? super GoodsDetailRes> subscriber) {
                try {
                    // Sends only the goods id, with no token or passport.
                    GoodsDetailRes response = retrofit2Api.getGoodsDetail(id);
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });

        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    @Override
    public Observable<KnowledgeDetail> getKnowledgeDetail(final int pageNo, final int pageSize, final int cgId) {
        Observable<KnowledgeDetail> observable = Observable.create(new Observable.OnSubscribe<KnowledgeDetail>() {
            @Override
            public void call(Subscriber<? super KnowledgeDetail> subscriber) {
                try {
                    String passport = UserStore.getInstance().getUser().Passport;
                    KnowledgeDetailRes response = retrofit2Api.getKnowledgeDetail(passport, pageNo, pageSize, cgId);
                    // Emits only response.data and drops the status, so a response without data
                    // emits null. The passport is read at subscription time.
                    subscriber.onNext(response.data);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });

        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    /**
     * Its flatMap makes a second blocking request, passing the same token string to
     * retrofit2Api.getUdbToken, unlike the public getUdbToken, which reads the passport. The outer
     * retry handler covers the combined chain, on top of the handler inside getOnlineTask, so a
     * resubscription repeats both requests.
     */
    @Override
    public Observable<OnlineTaskModel> getOnlineTaskModel(final String token, final int taskId) {
        return getOnlineTask(token, taskId)
                .flatMap(new Func1<OnlineTaskRes, Observable<OnlineTaskModel>>() {
                    @Override
                    public Observable<OnlineTaskModel> call(OnlineTaskRes onlineTaskRes) {
                        OnlineTaskModel onlineTaskModel = new OnlineTaskModel();
                        onlineTaskModel.taskRes = onlineTaskRes;
                        try {
                            // A failed token lookup leaves tokenRes null, and the task is still
                            // emitted.
                            onlineTaskModel.tokenRes = retrofit2Api.getUdbToken(token);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return Observable.just(onlineTaskModel);
                    }
                })
                .retryWhen(new RetryWithKjAPIHost());

    }

    @Override
    public Observable<HomePageInfoRes> getHomePageInfo() {

        Observable<HomePageInfoRes> observable = Observable.create(new Observable.OnSubscribe<HomePageInfoRes>() {
            @Override
            public void call(Subscriber<? super HomePageInfoRes> subscriber) {
                try {
                    // Takes no parameters and emits the home page response as received.
                    HomePageInfoRes response = retrofit2Api.getHomePageInfo();
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });

        // getHomePageInfo retries with RetryWithZaltenexHost rather than RetryWithKjAPIHost.
        return observable.retryWhen(new RetryWithZaltenexHost());
    }

    /**
     * 获取预习听课数据
     */
    @Override
    public Observable<PreListenListRes> getPreListenList(final int examId) {

        Observable<PreListenListRes> observable = Observable.create(new Observable.OnSubscribe<PreListenListRes>() {
            @Override
            public void call(Subscriber<? super PreListenListRes> subscriber) {
                try {
                    // Sends only the exam id and emits the list as received.
                    PreListenListRes response =
                            retrofit2Api.getPreListenList(examId);
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });

        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    /**
     * 获取电子书列表
     */
    @Override
    public Observable<List<DBEBook>> getEBooks(final String token, final int userId) {

        // As in getLessonListWithLog, a failed fetch is replaced by an empty response. Errors can
        // reach the retry handler only from the conversion and database steps in the flatMap.
        Observable<EBookListRes> observable = Observable.create(new Observable.OnSubscribe<EBookListRes>() {
            @Override
            public void call(Subscriber<? super EBookListRes> subscriber) {
                try {
                    EBookListRes response =
                            retrofit2Api.getEBookList(token);
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    Log.e("ServerApi", "", e);
                    //异常情况，返回空数据兼容一下
                    subscriber.onNext(new EBookListRes());
                    subscriber.onCompleted();
                }
            }
        });

        return observable.flatMap(new Func1<EBookListRes, Observable<List<DBEBook>>>() {
            @Override
            public Observable<List<DBEBook>> call(EBookListRes eBookListRes) {
                // The status must be absent or 0, and data must be absent or non-empty. An empty
                // data list completes without touching the database, and absent data builds
                // nothing, which also completes empty.
                if (eBookListRes != null && (eBookListRes.mStatus == null || eBookListRes.mStatus.code == 0) &&
                        (eBookListRes.data == null || eBookListRes.data.size() > 0)) {

                    List<DBEBook> dbeBooks = new ArrayList<>();
                    if (eBookListRes.data != null) {
                        // Flattens the lists into books. Each resource becomes one DBEBook holding
                        // its own fields plus its parent list's name, type, categories, schId and
                        // time window. Two lists with three and zero resources give three books; a
                        // list without resources adds none.
                        for (EBookListRes.EBookList ebookList : eBookListRes.data) {

                            List<EBookListRes.EBookResource> resources = ebookList.resources;
                            if (resources != null && resources.size() > 0) {
                                for (EBookListRes.EBookResource resource : resources) {
                                    DBEBook dbeBook = new DBEBook();
                                    dbeBook.setBookId(resource.id);
                                    dbeBook.setBookName(resource.name);
                                    dbeBook.setProductId(resource.productId);
                                    dbeBook.setBookConverUrl(resource.frontCover);
                                    dbeBook.setBookPublishTime(resource.publishTime);
                                    dbeBook.setIsTry(resource.isTry);
                                    dbeBook.setBookResourceUrl(resource.resourceVideoUrl);
                                    dbeBook.setSort(resource.sort);
                                    dbeBook.setProductName(ebookList.name);
                                    dbeBook.setBookType(ebookList.type);
                                    dbeBook.setFirstCategory(ebookList.firstCategory);
                                    dbeBook.setSecondCategory(ebookList.secondCategory);
                                    dbeBook.setCategoryId(ebookList.categoryId);
                                    dbeBook.setSchId(ebookList.schId);
                                    dbeBook.setStartTime(ebookList.startTime);
                                    dbeBook.setEndTime(ebookList.endTime);
                                    dbeBook.setUserId(userId);
                                    dbeBooks.add(dbeBook);
                                }
                            }
                        }
                    }

                    if (!dbeBooks.isEmpty()) {
                        IDBApi dbApi = DataApiFactory.getInstance().getDbApi();
                        // Deletion runs before saving so the stored set matches this response.
                        // deleteAllEBooks is given no user id, while saveEBooks receives userId.
                        dbApi.deleteAllEBooks();
                        dbApi.saveEBooks(dbeBooks, userId);
                        return Observable.just(dbeBooks);
                    } else {
                        return Observable.empty();
                    }
                }

                return Observable.empty();
            }
        }).retryWhen(new RetryWithKjAPIHost());
    }

    public void initArticleApi(String baseUrl) {
        // Builds the article API from hqHttp.
        articleApi = new ArticleApiImpl(hqHttp);
    }

    /**
     * Fetches the index through getIndexRes, then joins its free and paid group ids into a single
     * getGoodsGroups request. One model is emitted per index response. A non-zero status gives an
     * empty model, and a failed goods request leaves the goods fields unset.
     */
    @Override
    public Observable<IndexMarketModel> getIndexMarket(final int userid) {

        Func1<IndexRes, Observable<IndexMarketModel>> observableFunc1 =
                new Func1<IndexRes, Observable<IndexMarketModel>>() {
                    @Override
                    public Observable<IndexMarketModel> call(IndexRes indexRes) {
                        IndexMarketModel model = new IndexMarketModel();
                        String fcIds = null;
                        List<IndexRes.FreeClass> fcList;
                        List<IndexRes.ProdList> prodLists;
                        if (indexRes.mStatus.code == 0) {
                            // An empty banner list is stored as null, so callers only need to test
                            // banners for null.
                            if (indexRes.data.banner != null && indexRes.data.banner.size() > 0) {
                                model.banners = indexRes.data.banner;
                            } else {
                                model.banners = null;
                            }

                            model.live = indexRes.data.live;
                            fcList = indexRes.data.mFreeClasses;
                            prodLists = indexRes.data.mProdLists;
                            if (fcList != null && fcList.size() > 0) {
                                // extras maps each free group id to its free days. A repeated
                                // group id keeps its last value in the map but appears twice in
                                // the id string.
                                model.extras = new HashMap<>(fcList.size());

                                //组装免费课程的groupid集合String
                                StringBuilder sb = new StringBuilder();
                                boolean first = true;
                                // The first flag puts commas only between ids: groups 5 and 9 give
                                // "5,9", and a single group gives "5".
                                for (IndexRes.FreeClass or : fcList) {
                                    if (first) {
                                        first = false;
                                    } else {
                                        sb.append(",");
                                    }

                                    sb.append(or.cgroupid);
                                    model.extras.put(or.cgroupid, or.cfreedays);
                                }

                                fcIds = sb.toString();
                            }

                            String prodGroupIds = null;
                            // Paid group ids are joined the same way, with no extras map. An empty
                            // or null list leaves prodGroupIds null.
                            if (prodLists != null && prodLists.size() > 0) {
                                //组装付费课程的groupid字符串
                                StringBuilder sb = new StringBuilder();
                                boolean first = true;
                                for (IndexRes.ProdList low : prodLists) {
                                    if (first) {
                                        first = false;
                                    } else {
                                        sb.append(",");
                                    }

                                    sb.append(low.pgroupid);
                                }

                                prodGroupIds = sb.toString();
                            }

                            // The goods request is skipped when both id strings are null or empty.
                            // If only one is set, the other is passed as null.
                            if (!TextUtils.isEmpty(fcIds) || !TextUtils.isEmpty(prodGroupIds)) {
                                try {
                                    GoodsGroupsRes response = retrofit2Api.getGoodsGroups(fcIds, prodGroupIds);
                                    // Free groups become goodsGroups and sale groups become
                                    // recommendGroups.
                                    model.goodsGroups = response.data.free;
                                    model.recommendGroups = response.data.sale;
                                    if (model.recommendGroups != null) {
                                        // Each recommended group takes its type from the paid
                                        // entry whose pgroupid, converted with Integer.valueOf,
                                        // equals the group id. The first match wins, and a group
                                        // with no match keeps its default type.
                                        for (GoodsGroupsRes.Group og : model.recommendGroups) {
                                            for (IndexRes.ProdList low : indexRes.data.mProdLists) {
                                                if (Integer.valueOf(low.pgroupid).equals(og.id)) {
                                                    //设置推荐课程类型
                                                    og.pgrouptype = Integer.valueOf(low.pgrouptype);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e2) {
                                    // Any failure in the request or the matching is only printed;
                                    // fields set before the failure stay in the model.
                                    e2.printStackTrace();
                                }
                            }
                            return Observable.just(model);
                        } else {
                            return Observable.just(model);
                        }
                    }
                };

        // The flatMap is applied outside getIndexRes's retry handler, so errors raised while
        // building the model are not retried.
        return getIndexRes(userid).flatMap(observableFunc1);
    }

    @Override
    public Observable<VideoTagRes> getVideoTags(final int goodsID) {
        Observable<VideoTagRes> observable = Observable.create(new Observable.OnSubscribe<VideoTagRes>() {
            @Override
            public void call(Subscriber<? super VideoTagRes> subscriber) {
                try {
                    // Sends the goods id to retrofit2Api.getLessonSupplement and emits that
                    // response as a VideoTagRes.
                    VideoTagRes response = retrofit2Api.getLessonSupplement(goodsID);
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });

        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    @Override
    public Observable<ServiceQQListRes> getServiceQQList(final int classID) {
        Observable<ServiceQQListRes> observable = Observable.create(new Observable.OnSubscribe<ServiceQQListRes>() {
            @Override
            public void call(Subscriber<? super ServiceQQListRes> subscriber) {
                try {
                    // Sends only the class id, with no token.
                    ServiceQQListRes response = retrofit2Api.getServiceQQList(classID);
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });

        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    /**
     * Calls hqHttp directly with the caller's full url instead of a base URL and decodes the reply
     * into QuestionModel.
     */
    @Override
    public Observable<QuestionModel> getQuestionModel(final String url, final int type, final int itemType, final int courseId) {
        Observable<QuestionModel> observable = Observable.create(new Observable.OnSubscribe<QuestionModel>() {
            @Override
            public void call(Subscriber<? super QuestionModel> subscriber) {
                try {
                    // Hashtable rejects null keys and values, which cannot occur here because
                    // String.valueOf of an int is never null.
                    Hashtable<String, String> params = new Hashtable<>();
                    params.put("type", String.valueOf(type));
                    params.put("item_type", String.valueOf(itemType));
                    params.put("course_id", String.valueOf(courseId));
                    QuestionModel response = hqHttp.get(url, params, QuestionModel.class);
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });

        return observable.retryWhen(new RetryWithKjAPIHost());
    }

    public Observable<IndexRes> getIndexRes(final int userId) {
        Observable<IndexRes> observable = Observable.create(new Observable.OnSubscribe<IndexRes>() {
            @Override
            public void call(Subscriber<? super IndexRes> subscriber) {
                try {
                    IndexRes response = retrofitApi.getIndex(userId);
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });

        // Like getExamTime, it goes through retrofitApi and retries with RetryWithZaltenexIOHost.
        return observable.retryWhen(new RetryWithZaltenexIOHost());
    }
}

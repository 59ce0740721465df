/*
 * Integration tests of the data layer against the StubServer that LocalServer starts. Server, user
 * and database APIs come from the DataApiFactory singleton. Their Rx results are awaited with
 * toBlocking().single(), which returns the one emitted item or rethrows the error wrapped in a
 * RuntimeException. Token lifetime and the logged-in user are static state shared across tests, so
 * tearDown resets both. The login helper stores the user in UserStore for calls that take no token
 * argument.
 */
package com.velrono.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.velrono.data.db.entity.DBLesson;
import com.velrono.data.db.entity.DBLiveClass;
import com.velrono.data.db.entity.DBLiveClassDao;
import com.velrono.data.db.DaoFactory;
import com.velrono.data.models.LessonListModel;
import com.velrono.data.models.LessonListWithLogModel;
import com.velrono.data.models.StudyDataModel;
import com.velrono.data.server.entity.Category;
import com.velrono.data.server.entity.LiveClass;
import com.velrono.data.server.entity.User;
import com.velrono.data.server.exception.LoginException;
import com.velrono.data.server.exception.TokenExpiredException;
import com.velrono.data.server.response.CategoryRes;
import com.velrono.data.server.response.LoginRes;
import com.velrono.data.server.response.QuestionAddRes;
import com.velrono.data.util.UserStore;
import com.zaltenex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataApiTest {

    private DataApiFactory factory;

    @Before
    public void setUp() throws Exception {
        // Starts the server on the configured port, once per run, before the factory is used.
        LocalServer.get();
        factory = DataApiFactory.getInstance();
    }

    @After
    public void tearDown() {
        // Puts back the 24-hour lifetime (86,400,000 ms), because one test shortens it to 1 ms on
        // the shared server.
        StubServer.setTokenTtlMillis(24L * 3600 * 1000);
        UserStore.getInstance().setUser(null);
    }

    private User login() throws Exception {
        // Status 1 means success, and Data carries the user with the Passport token and uInfo.
        LoginRes res = factory.getUserApi().loginSync("13800138000", "123456");
        assertEquals(1, res.Status);
        UserStore.getInstance().setUser(res.Data);
        return res.Data;
    }

    @Test
    public void categoriesComeAsATree() {
        CategoryRes res = factory.getServerApi().getCategories().toBlocking().single();
        assertTrue(res.isSuccessful());
        assertFalse(res.data.isEmpty());
        // Every top-level entry must be level 1 and have a name.
        for (Category first : res.data) {
            assertEquals(1, first.level);
            assertNotNull(first.name);
        }
    }

    @Test
    public void loginIssuesATokenThatLogsInAgain() throws Exception {
        // A wrong password comes back as status -1 instead of an exception.
        assertEquals(-1, factory.getUserApi().loginSync("13800138000", "wrong").Status);
        User user = login();
        assertFalse(user.Passport.isEmpty());
        // Logging in again with uInfo and the issued Passport must return the same user id.
        LoginRes again = factory.getUserApi().loginWithToken(user.uInfo, user.Passport).toBlocking().single();
        assertEquals(1, again.Status);
        assertEquals(user.Id, again.Data.Id);
    }

    @Test
    public void refreshWithAnExpiredTokenIsRefused() throws Exception {
        // With a 1 ms lifetime, the 20 ms sleep guarantees the token has expired before the
        // refresh call.
        StubServer.setTokenTtlMillis(1);
        User user = login();
        Thread.sleep(20);
        try {
            factory.getUserApi().refreshToken(user.uInfo, user.Passport).toBlocking().single();
            fail("an expired token was refreshed");
        } catch (RuntimeException e) {
            // The blocking call wraps the failure. The cause is a LoginException with status -2.
            assertEquals(-2, ((LoginException) e.getCause()).getStatus());
        }
        try {
            // getUdbToken takes no token argument; the expired user stored by login is what it
            // fails on, with a TokenExpiredException as the cause.
            factory.getServerApi().getUdbToken().toBlocking().single();
            fail("an expired token was taken by the course API");
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof TokenExpiredException);
        }
    }

    @Test
    public void studyDataHoldsTheUsersCourses() throws Exception {
        login();
        StudyDataModel model = factory.getServerApi().getStudyData().toBlocking().single();
        // The server's data for this user holds three courses.
        assertEquals(3, model.getCourses().size());
        assertFalse(model.getLiveClasses().isEmpty());
    }

    @Test
    public void lessonListIsSavedWithItsHomeworkIds() throws Exception {
        User user = login();
        LessonListWithLogModel model = factory.getServerApi()
                .getLessonListWithLog(1001, user.Passport, user.Id).toBlocking().single();
        assertFalse(model.lessonModels.isEmpty());
        DBLesson first = null;
        for (LessonListModel list : model.lessonModels) {
            for (DBLesson lesson : list.getLessons()) {
                // Searches every list for lesson 2001, keeping the last match if there are
                // several.
                if (lesson.getLesson_id() == 2001) {
                    first = lesson;
                }
            }
        }
        assertNotNull(first);
        assertFalse(first.questionIds.isEmpty());
        // Fetching the list also saved the lessons, so reading lesson 2001 for this user back from
        // the database must give the same title.
        DBLesson stored = factory.getDbApi().getLesson(2001, user.Id);
        assertEquals(first.getTitle(), stored.getTitle());
    }

    @Test
    public void postedQuestionIsStoredByTheServer() throws Exception {
        User user = login();
        QuestionAddRes res = factory.getServerApi()
                .addQuestion(user.Passport, 111, 2001, "什么是会计要素？", "请老师讲解").toBlocking().single();
        assertTrue(res.isSuccess());
        // Reads the question list over plain HTTP with the token, outside the API client, to see
        // what the server actually stored.
        String url = LocalServer.get().getBaseUrl() + "/mobile/v2/question/lists?page=1&size=10&zaltenex_token=" + user.Passport;
        String body = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        // The response body is the failure message, so a failed check shows what the server
        // returned.
        assertTrue(body, body.contains("什么是会计要素？"));
    }

    @Test
    public void liveClassesAreSavedToTheDatabase() throws Exception {
        LiveClass liveClass = new LiveClass();
        liveClass.cls_id = 501;
        liveClass.cname = "初级会计实务直播班";
        liveClass.second_category = 11;
        List<LiveClass> list = new ArrayList<>();
        list.add(liveClass);
        // Saved for user id 1 without logging in; the query below filters on that same user id.
        factory.getDbApi().saveLiveClasses(list, 1);
        List<DBLiveClass> rows = DaoFactory.getInstance().getLiveClassDao().queryBuilder()
                .where(DBLiveClassDao.Properties.UserId.eq(1)).list();
        assertEquals(1, rows.size());
        assertEquals("初级会计实务直播班", rows.get(0).getCname());
        // Converting the row back with toLivcClass must keep cls_id 501.
        assertEquals(501, rows.get(0).toLivcClass().cls_id);
    }

    @Test
    public void savedLessonKeepsItsHigherStudyProgress() {
        List<DBLesson> lessons = new ArrayList<>();
        // Saves lesson 3001 three times, with progress 60, then 40, then 80. After the 40 save the
        // stored progress is still 60, and after the 80 save it is 80. The title follows the
        // latest save ("第80"), so only progress keeps its higher value.
        for (int progress : new int[]{60, 40, 80}) {
            DBLesson lesson = new DBLesson();
            lesson.setLesson_id(3001);
            lesson.setTitle("第" + progress);
            lesson.setStudy_progress(progress);
            lessons.clear();
            lessons.add(lesson);
            factory.getDbApi().saveLessons(lessons, 1001, 7, 0);
            if (progress == 40) {
                assertEquals(60, factory.getDbApi().getLesson(3001, 7).getSafeStudyProgress());
            }
        }
        DBLesson stored = factory.getDbApi().getLesson(3001, 7);
        assertEquals(80, stored.getSafeStudyProgress());
        assertEquals("第80", stored.getTitle());
        // updateStudyProgress sets the value directly, so it can lower progress from 80 to 10,
        // which saveLessons does not do.
        factory.getDbApi().updateStudyProgress(3001, 7, 10);
        assertEquals(10, factory.getDbApi().getLesson(3001, 7).getSafeStudyProgress());
    }

    @Test
    public void smsCodeRegistersAndBindsAPhone() throws Exception {
        StubServer server = LocalServer.get();
        factory.getUserApi().smsVerify("13700137000").toBlocking().single();
        String code = server.getSmsCode("13700137000");
        // Picks a code guaranteed to differ from the one the server issued, whatever that code is.
        String wrong = code.equals("000000") ? "111111" : "000000";
        // The wrong code gives status 0 and the right one 1. The second call shows that a failed
        // attempt leaves the issued code usable.
        assertEquals(0, factory.getUserApi().register("13700137000", "654321", wrong).toBlocking().single().status);
        assertEquals(1, factory.getUserApi().register("13700137000", "654321", code).toBlocking().single().status);
        User user = factory.getUserApi().loginSync("13700137000", "654321").Data;

        // The second number is bound to the account just registered, identified by its Passport.
        assertEquals(1, factory.getUserApi().smsVerify("13700137001").toBlocking().single().status);
        code = server.getSmsCode("13700137001");
        wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals(0, factory.getUserApi().bindPhone("13700137001", wrong, user.Passport).toBlocking().single().status);
        assertEquals(1, factory.getUserApi().bindPhone("13700137001", code, user.Passport).toBlocking().single().status);
    }
}

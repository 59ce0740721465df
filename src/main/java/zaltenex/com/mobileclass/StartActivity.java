/*
 * Runs the splash-screen startup chain, in which each step starts the next from its callbacks.
 * onCreate starts a database transfer, continueStartup checks the storage path and a second later
 * loads categories, loadCategories may refresh them from the server, and checkLogin either tries a
 * token login or goes straight home. Login results lead to goHome, which opens the intro on first
 * run or HomeActivity, then finishes this activity. Network and transfer work runs on the io
 * scheduler and delivers on the main thread, and those subscriptions are held in
 * compositeSubscription. The categoryId field carries a server refresh result to a launch from a
 * browsable link.
 */
package zaltenex.com.mobileclass;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.velrono.data.DataApiFactory;
import com.velrono.data.server.entity.Category;
import com.velrono.data.server.entity.User;
import com.velrono.data.server.exception.LoginException;
import com.velrono.data.server.response.CategoryRes;
import com.velrono.data.server.response.LoginRes;
import com.zaltenex.android.cpssdk.CPSSDK;
import com.lorsato.utils.NetUtils;
import com.lorsato.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.push.PushService;
import com.yy.android.educommon.utils.FileUtils;
import com.yy.android.educommon.utils.Utils;

import de.greenrobot.event.EventBus;

import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.message.LogicMessage;
import zaltenex.com.mobileclass.message.LogicType;
import zaltenex.com.mobileclass.storage.DbStore;
import zaltenex.com.mobileclass.storage.PrefStore;
import zaltenex.com.mobileclass.storage.storage.StorageManager;
import zaltenex.com.mobileclass.utils.ActUtils;
import zaltenex.com.mobileclass.utils.DBTransfer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StartActivity extends BaseActivity {

    private boolean backPressed = false;

    /**
     * True when the launching intent carries the BROWSABLE category; goHome then stores categoryId
     * before opening home.
     */
    private boolean fromBrowsable = false;


    /**
     * Asks StorageManager for this package's storage directory and saves its path with a trailing
     * separator in PrefStore, so a directory at /a/b is stored as /a/b/ and file names can be
     * appended directly.
     */
    private void initStoragePath(Context context) {
        StorageManager storageManager = StorageManager.getInstance(context, getPackageName());
        File sdcardDirectory = storageManager.getStorageDir(context);
        String sdcardPath = sdcardDirectory.getPath() + File.separator;

        PrefStore prefStore = PrefStore.getInstance();
        prefStore.setSdCardPath(sdcardPath);
    }

    /**
     * Opens the next screen and finishes the splash. For a launch from a browsable link it first
     * saves categoryId as the selected second-level category; that value is 0 unless this run's
     * server refresh returned categories.
     */
    private void goHome(boolean autologin) {
        if (fromBrowsable) {
            PrefStore prefStore = PrefStore.getInstance();

            prefStore.setSelectSecondCategoryId(categoryId);

            startHome(autologin);
        } else {
            startHome(autologin);
        }

        // finish runs after the start call in both branches, so the splash leaves the back stack
        // whichever screen was opened.
        finish();
    }

    private void startHome(boolean autoLogin) {
        // The app's first run shows the intro, whose start button goes home.
        if (!PrefStore.getInstance().checkAndMarkFirstRun("key_intro_shown")) {
            ActUtils.startIntro(this, false);
            return;
        }
        // Copying the launching intent keeps its data and extras for HomeActivity; only the target
        // component is replaced, and autoLogin adds the extra autologin=1.
        Intent start = new Intent(getIntent());
        start.setComponent(new ComponentName(StartActivity.this, HomeActivity.class));
        if (autoLogin) {
            start.putExtra("autologin", 1);
        }
        startActivity(start);
    }

    /**
     * Sets fromBrowsable if any category of the launching intent is CATEGORY_BROWSABLE; a null or
     * empty category set leaves it false.
     */
    private void checkBrowsableIntent() {
        Intent intent = getIntent();
        Set<String> set = intent.getCategories();
        if (set == null || set.isEmpty()) {
            return;
        }
        for (String name : set) {
            if (Intent.CATEGORY_BROWSABLE.equals(name)) {
                fromBrowsable = true;
                break;
            }
        }
    }

    /**
     * Runs DBTransfer on the io scheduler and continues startup on the main thread once it ends,
     * whether it completed or failed, so a failed transfer is logged but does not stop the splash.
     * onNext only logs the count it reports.
     */
    private void transferDb() {
        compositeSubscription.add(
                DBTransfer.transferData(getApplicationContext())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Integer>() {
                            @Override
                            public void onCompleted() {
                                continueStartup();
                            }

                            @Override
                            public void onError(Throwable e) {
                                YLog.error(this, e);
                                continueStartup();
                            }

                            @Override
                            public void onNext(Integer count) {
                                YLog.info(this, "Db Transfer count: %d ", count);
                            }
                        })
        );
    }

    /**
     * Recomputes the storage path when none is saved or when the saved directory no longer exists;
     * otherwise the saved value stays.
     */
    private void checkStoragePath() {
        Context ctx = getApplicationContext();
        String sdcardPath = PrefStore.getInstance().getSdCardPath();
        if (StringUtils.isEmpty(sdcardPath)) {
            initStoragePath(ctx);
        } else if (!FileUtils.isFileExists(sdcardPath)) {
            initStoragePath(ctx);
        }
    }

    /**
     * Id of the first category from the latest server refresh in this run; stays 0 when the
     * refresh is skipped, fails or returns nothing.
     */
    int categoryId = 0;

    /**
     * Called on the main thread from transferDb's subscriber. The Handler is bound to that
     * thread's looper, so loadCategories runs there 1000 ms later, keeping the splash layout up
     * for at least that long.
     */
    final void continueStartup() {
        checkStoragePath();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCategories();
            }
        }, 1000);
    }

    /**
     * Chooses between a token login and going home directly. The && chain evaluates canAutoLogin
     * last, so its side effect of marking a user without credentials as logged out runs only when
     * the network is up and user.isLogin is set.
     */
    final void checkLogin() {
        User user = UserHelper.getUser();

        if (NetUtils.isNetworkAvailable(getApplicationContext()) && user.isLogin && UserHelper.canAutoLogin()) {
            YLog.info(this, "autoLogin");
            autoLogin();
        } else {

            // Log the user out once the last login is a week old
            if (System.currentTimeMillis() - PrefStore.getInstance().getLastLoginTime() >= 1000 * 60 * 60 * 24 * 7) {
                UserHelper.logout();
            }
            goHome(false);
        }
    }

    /**
     * Makes sure the local category table is filled, then refreshes it from the server at most
     * once per hour. The bundled asset file seeds an empty table, and the server is skipped when
     * offline or when the last refresh is 3,600,000 ms old or less. Each path here, including a
     * failed or rejected request, ends in checkLogin.
     */
    final void loadCategories() {
        List<Category> categories = DbStore.getInstance().getCategoryStorage().queryAll();
        if (categories == null || categories.isEmpty()) {
            categories = loadCategoriesFromAssets();
            if (categories != null && categories.size() > 0) {
                DbStore.getInstance().getCategoryStorage().saveAll(categories);
            }
        }

        long lastLoadTime = PrefStore.getInstance().getCategoryUpdateTime();
        // For example, a refresh 59 minutes ago gives a difference of 3,540,000 ms, which is
        // within the hour, so checkLogin runs without a request.
        if (!NetUtils.isNetworkAvailable(getApplicationContext()) || System.currentTimeMillis() - lastLoadTime <= 60 * 60 * 1000) {
            checkLogin();
            return;
        }
        compositeSubscription.add(DataApiFactory.getInstance().getServerApi()
                .getCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CategoryRes>() {
                    @Override
                    public void onCompleted() {
                        checkLogin();
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(this, e);
                        checkLogin();
                    }

                    @Override
                    public void onNext(CategoryRes res) {
                        // Only status code 0 with a non-empty list replaces the stored categories;
                        // the table is cleared before saveAll so categories dropped by the server
                        // do not linger. The update time is stamped only here, so a failed refresh
                        // is tried again on the next start.
                        if (res.mStatus.code == 0 && res.data != null && res.data.size() > 0) {
                            List<Category> categories = res.data;

                            categoryId = categories.get(0).id;

                            YLog.info(this, "Category size: %d ", categories.size());

                            DbStore.getInstance().getCategoryStorage().clear();
                            DbStore.getInstance().getCategoryStorage().saveAll(categories);

                            PrefStore.getInstance().setCategoryUpdateTime(System.currentTimeMillis());
                        }
                    }
                })
        );
    }

    @Nullable
    private List<Category> loadCategoriesFromAssets() {
        List<Category> categories = null;
        InputStream json = null;
        try {
            json = getAssets().open("category-json.json");
            InputStreamReader reader = new InputStreamReader((json));
            Gson gson = new Gson();
            categories = gson.fromJson(reader, new TypeToken<ArrayList<Category>>() {
            }.getType());
        } catch (IOException e) {
            YLog.error(this, e);
        } finally {
            if (json != null) {
                try {
                    json.close();
                } catch (IOException e) {
                    YLog.error(this, e);
                }
            }
        }
        return categories;
    }

    /**
     * Posts an ON_AUTOLOGIN LogicMessage with isLogin set to true on the default EventBus.
     */
    final void notifyAutoLogin() {
        LogicMessage message = LogicMessage.create(LogicType.ON_AUTOLOGIN);
        message.put("isLogin", true);
        EventBus.getDefault().post(message);
    }

    /**
     * Logs in again with the stored uInfo and sec. checkLogin calls it only after canAutoLogin
     * found both fields non-empty, and the guard below checks them once more; if either is empty
     * no request is made.
     */
    private void autoLogin() {
        User user = UserHelper.getUser();
        String sec = "";
        String uInfo = "";
        if (user != null) {
            sec = user.sec;
            uInfo = user.uInfo;
        }
        if (StringUtils.isNotEmpty(sec) && StringUtils.isNotEmpty(uInfo)) {
            // Final copies let the anonymous observer reuse the credentials after the request
            // returns.
            final String finalSec = sec;
            final String finalUInfo = uInfo;
            compositeSubscription.add(DataApiFactory.getInstance().getUserApi()
                    .loginWithToken(uInfo, sec)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<LoginRes>() {
                        @Override
                        public void onNext(LoginRes res) {
                            // Status 1 with user data counts as success. The returned user is
                            // marked logged in and given the stored sec and uInfo back, so the
                            // saved user still holds what canAutoLogin checks on the next start.
                            // The login time, push registration and CPSSDK user are then updated
                            // before going home.
                            if (res.Status == 1 && res.Data != null) {
                                User user = res.Data;
                                user.isLogin = true;
                                user.isDefault = false;
                                user.sec = finalSec;
                                user.uInfo = finalUInfo;
                                UserHelper.saveUser(user);

                                PrefStore.getInstance().saveLastLoginTime();

                                PushService.start(StartActivity.this.getApplicationContext(), UserHelper.getUserId());
                                PushService.bindAccount(StartActivity.this.getApplicationContext(), UserHelper.getUserId());

                                CPSSDK.getInstance().setUser(String.valueOf(user.Id), user.Name);

                                goHome(true);
                                notifyAutoLogin();

                                PrefStore.getInstance().setExamH5AlreadyPop(false);
                            } else {
                                // The stored credentials were refused.
                                UserHelper.logout();
                                goHome(false);
                            }
                        }

                        // Empty because onNext and onError already lead to goHome.
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            YLog.error(this, e);
                            // A LoginException means the credentials were refused, so the user is
                            // logged out and the user state reset. Any other error keeps the
                            // stored session and still announces an auto login. Both cases open
                            // home with the autologin extra.
                            if (e instanceof LoginException) {
                                UserHelper.logout();
                                Utils.resetUserState(getApplicationContext());
                            } else {
                                notifyAutoLogin();
                            }

                            goHome(true);
                        }
                    })
            );
        }
    }

    /**
     * Records a back key press, then passes every key event on unchanged so normal back handling
     * still happens.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backPressed = true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relaunched from the launcher while the app already runs: just return to the existing task
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // Only a plain launcher start, MAIN action with LAUNCHER category, is dropped; other
            // intents, such as a browsable link, still run the full startup when the task already
            // exists.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        // Runs before the startup chain so fromBrowsable is set by the time goHome reads it.
        checkBrowsableIntent();
        setContentView(com.zaltenex.android.kaota.R.layout.act_splash);

        transferDb();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

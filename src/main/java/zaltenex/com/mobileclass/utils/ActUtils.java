/*
 * Starts the app's screens from a caller's Activity or Context, packing each screen's arguments
 * into Intent extras under fixed keys. Most methods share one shape: a null activity is logged and
 * the call returns, otherwise the Intent is built and started. When finishCurrent is true, the
 * calling activity is then finished, so it leaves the back stack. Each video entry stores a
 * different constant under mode: 1 from startVideoPlayerWithDownloadFlag, 2 from the Context
 * variant, 3 for knowledge playback and 4 for task playback.
 */
package zaltenex.com.mobileclass.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velrono.data.server.entity.LiveClass;
import com.lorsato.base.BaseCommonActivity;
import com.yy.android.educommon.log.YLog;

import zaltenex.com.mobileclass.HomeActivity;
import zaltenex.com.mobileclass.LoginActivity;
import zaltenex.com.mobileclass.activity.AnnounActivity;
import zaltenex.com.mobileclass.activity.AnswerQuestionDetailActivity;
import zaltenex.com.mobileclass.activity.BrowseActivity;
import zaltenex.com.mobileclass.activity.ClassDetailActivity;
import zaltenex.com.mobileclass.activity.ClassTrialActivity;
import zaltenex.com.mobileclass.activity.CommodityActivity;
import zaltenex.com.mobileclass.activity.FeedBackActivity;
import zaltenex.com.mobileclass.activity.IntroActivity;
import zaltenex.com.mobileclass.activity.LiveClassDetailActivity;
import zaltenex.com.mobileclass.activity.MineAboutActivity;
import zaltenex.com.mobileclass.activity.SelectSubCenterActivity;
import zaltenex.com.mobileclass.activity.SetupActivity;
import zaltenex.com.mobileclass.activity.TrialVideoListActivity;
import zaltenex.com.mobileclass.activity.UseHelpActivity;
import zaltenex.com.mobileclass.download.AlreadyDownloadActivity;
import zaltenex.com.mobileclass.download.DownloadingActivity;
import zaltenex.com.mobileclass.download.FileUtils;
import zaltenex.com.mobileclass.video.VideoPlayerActivity;

import java.io.File;

/**
 * Holds only static launch helpers and keeps no state, so any screen can call them without setup.
 */
@Deprecated
public class ActUtils {
    /**
     * Starts the player for a task with mode fixed at 4. The parameter named mode is stored under
     * lid and kid under taskType, so callers pass the lid value in mode. There is no null check
     * here. setFlags replaces any existing flags with FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startTaskVideoPlayer(Activity activity, int taskId, int kid, int mode, int cid) {

        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("taskId", taskId);
        intent.putExtra("taskType", kid);
        intent.putExtra("mode", 4);
        intent.putExtra("lid", mode);
        intent.putExtra("cid", cid);

        activity.startActivity(intent);
    }

    /**
     * Works like startTaskVideoPlayer but stores mode 3 and adds knowledgeId; again mode goes to
     * lid and kid to taskType.
     */
    public static void startKnowledgeVideoPlayer(Activity activity, int taskId, int kid, int knowledgeId, int mode, int cid) {

        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("taskId", taskId);
        intent.putExtra("taskType", kid);
        intent.putExtra("mode", 3);
        intent.putExtra("lid", mode);
        intent.putExtra("knowledgeId", knowledgeId);
        intent.putExtra("cid", cid);

        activity.startActivity(intent);
    }

    /**
     * Finishing comes after startActivity, so the caller closes only once the detail screen has
     * been requested.
     */
    public static void startClassDetail(final Activity activity, int cid, boolean finishCurrent) {
        if (activity == null) {
            YLog.error("", "Activity is null!");
            return;
        }

        Intent intent = new Intent(activity, ClassDetailActivity.class);
        intent.putExtra("cid", cid);
        activity.startActivity(intent);

        if (finishCurrent)
            activity.finish();
    }

    /**
     * The cid argument is stored under the extra key index, not cid. overridePendingTransition
     * takes effect only when called right after startActivity, which is why it sits before the
     * finish.
     */
    public static void startSubCenterSelect(final Activity activity, int cid, boolean finishCurrent, int enterAnim, int exitAnim) {
        if (activity == null) {
            YLog.error("", "Activity is null!");
            return;
        }

        Intent intent = new Intent(activity, SelectSubCenterActivity.class);
        intent.putExtra("index", cid);
        activity.startActivity(intent);

        activity.overridePendingTransition(enterAnim, exitAnim);

        if (finishCurrent)
            activity.finish();
    }

    /**
     * Puts the LiveClass object itself into the extras under the key LiveClass, so the type must
     * be Parcelable or Serializable for putExtra to accept it.
     */
    public static void startLiveClassDetail(final Activity activity, LiveClass liveclass, boolean finishCurrent) {
        if (activity == null) {
            YLog.error("", "Activity is null!");
            return;
        }

        Intent intent = new Intent(activity, LiveClassDetailActivity.class);
        intent.putExtra("LiveClass", liveclass);
        activity.startActivity(intent);

        if (finishCurrent)
            activity.finish();
    }

    public static void startSetup(final Activity activity, boolean finishCurrent) {
        if (activity == null) {
            YLog.error("", "Activity is null!");
            return;
        }

        activity.startActivity(new Intent(activity, SetupActivity.class));

        if (finishCurrent)
            activity.finish();
    }

    public static void startUseHelp(final Activity activity, boolean finishCurrent, int type) {
        if (activity == null) {
            YLog.error("", "Activity is null!");
            return;
        }

        Intent intent = new Intent(activity, UseHelpActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);

        if (finishCurrent)
            activity.finish();
    }

    /**
     * id and qid go in as long extras and status as an int; the receiving screen must read them
     * with the matching getter types.
     */
    public static void startAnswerQuestionDetail(final Activity activity, boolean finishCurrent,
                                                 long id, long qid, int status) {
        if (activity == null) {
            YLog.error("", "Activity is null!");
            return;
        }

        Intent intent = new Intent(activity, AnswerQuestionDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("qid", qid);
        intent.putExtra("status", status);
        activity.startActivity(intent);

        if (finishCurrent)
            activity.finish();
    }

    /**
     * The parameters arrive as exitAnim then enterAnim, but overridePendingTransition receives
     * enterAnim first. The Intent itself comes from BrowseActivity.buildIntent.
     */
    public static void startBrowse(final Activity activity, boolean finishCurrent, String url, int exitAnim, int enterAnim) {
        if (activity == null) {
            YLog.error("", "Activity is null!");
            return;
        }


        activity.startActivity(BrowseActivity.buildIntent(activity, url));
        activity.overridePendingTransition(enterAnim, exitAnim);

        if (finishCurrent)
            activity.finish();
    }

    /**
     * Delegates to startVideoPlayerWithDownloadFlag with supportDownload set to true.
     */
    public static void startVideoPlayer(final Activity activity,
                                        boolean finishCurrent,
                                        String url,
                                        String name,
                                        int lid,
                                        int cid,
                                        long position,
                                        String className,
                                        String categoryName) {
        if (activity == null) {
            YLog.error("", "Activity is null!");
            return;
        }

        startVideoPlayerWithDownloadFlag(activity, finishCurrent, url, name, lid, cid, position, className, categoryName, true);
    }

    public static void startVideoPlayerWithDownloadFlag(final Activity activity,
                                                        boolean finishCurrent,
                                                        String url,
                                                        String name,
                                                        int lid,
                                                        int cid,
                                                        long position,
                                                        String className,
                                                        String categoryName,
                                                        boolean supportDownload) {
        if (activity == null) {
            YLog.error("", "Activity is null!");
            return;
        }

        // Stays empty unless url names an existing local file, so the player receives an empty
        // string rather than null.
        String cacheFileDir = "";
        if (!TextUtils.isEmpty(url)) {
            // log url and check whether it is a local file
            YLog.info("", "Play url: %s ", url);
            // The local-file check runs before the http check, so a file path is kept even though
            // it does not start with http.
            if (FileUtils.isExistingFile(url)) {
                cacheFileDir = new File(url).getParent();
                url = "file://" + url;    // 本地文件
            } else if (!url.startsWith("http")) {
                url = null; // 非法文地址
            }
        } else {
            url = null;
        }

        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        intent.putExtra("mode", 1);
        intent.putExtra("lid", lid);
        intent.putExtra("cid", cid);
        intent.putExtra("position", position);
        intent.putExtra("class_name", className);
        intent.putExtra("category_name", categoryName);
        intent.putExtra("extra_support_download", supportDownload);
        intent.putExtra("cache_file_dir", cacheFileDir);
        activity.startActivity(intent);

        if (finishCurrent)
            activity.finish();
    }

    /**
     * Accepts any Context, hence FLAG_ACTIVITY_NEW_TASK, which a non-Activity context needs to
     * start an activity. url is passed as given, without the local-file handling of the Activity
     * variant.
     */
    public static void startVideoPlayerFromContext(final Context context,
                                                   String url,
                                                   String name,
                                                   int lid,
                                                   int cid,
                                                   long position) {
        if (context == null) {
            YLog.error("", "Activity is null!");
            return;
        }

        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        intent.putExtra("mode", 2);
        intent.putExtra("lid", lid);
        intent.putExtra("cid", cid);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Reads the extras of the caller's own starting intent, so a launch bundle that arrived with
     * the caller reaches HomeActivity. When the caller's intent has none, nothing is added.
     */
    public static void startHome(final BaseCommonActivity activity, boolean finishCurrent) {
        if (activity == null) {
            YLog.error("", "Activity is null!");
            return;
        }

        Intent intent = new Intent(activity, HomeActivity.class);
        // forward the launch bundle, if any
        if (activity.getIntent().getBundleExtra("zaltenex.intent.extra.LAUNCH_BUNDLE") != null) {
            intent.putExtra("zaltenex.intent.extra.LAUNCH_BUNDLE",
                    activity.getIntent().getBundleExtra("zaltenex.intent.extra.LAUNCH_BUNDLE"));
        }

        activity.startActivity(intent);

        if (finishCurrent) activity.finish();
    }

    /**
     * Passes scaid as an int and title as a string; a null title is stored as is.
     */
    public static void startCommodity(final BaseCommonActivity activity, boolean finishCurrent, int scaid, String title) {
        if (activity == null) {
            YLog.error("", "Activity is null!");
            return;
        }

        Intent intent = new Intent(activity, CommodityActivity.class);
        intent.putExtra("scaid", scaid);
        intent.putExtra("title", title);

        activity.startActivity(intent);

        if (finishCurrent)
            activity.finish();
    }

    public static void startClassTrial(Activity activity, int cid, boolean finishCurrent) {
        if (activity == null) {
            YLog.error("", "Activity is null!");
            return;
        }

        Intent intent = new Intent(activity, ClassTrialActivity.class);
        intent.putExtra("cid", cid);
        activity.startActivity(intent);

        if (finishCurrent)
            activity.finish();
    }

    /**
     * This launcher and each one below start their screen with a bare Intent and no extras, then
     * optionally finish the caller. startSetup above follows the same pattern.
     */
    public static void startMineAbout(final Activity activity, boolean finishCurrent) {
        if (activity == null) {
            YLog.error("", "Activity is null!");
            return;
        }

        activity.startActivity(new Intent(activity, MineAboutActivity.class));

        if (finishCurrent)
            activity.finish();
    }

    public static void startAlreadyDownload(final BaseCommonActivity activity, boolean finishCurrent) {
        if (activity == null) {
            YLog.error("", "Activity is null!");
            return;
        }
        activity.startActivity(new Intent(activity, AlreadyDownloadActivity.class));
        if (finishCurrent)
            activity.finish();
    }

    public static void startFeedBack(final Activity activity, boolean finishCurrent) {
        if (activity == null) {
            YLog.error("", "Activity is null!");
            return;
        }
        activity.startActivity(new Intent(activity, FeedBackActivity.class));
        if (finishCurrent)
            activity.finish();
    }

    public static void startDownloading(final BaseCommonActivity activity, boolean finishCurrent) {
        if (activity == null) {
            YLog.error("", "Activity is null!");
            return;
        }
        activity.startActivity(new Intent(activity, DownloadingActivity.class));
        if (finishCurrent)
            activity.finish();
    }

    public static void startAnnouncement(final Activity activity, boolean finishCurrent) {
        if (activity == null) {
            YLog.error("", "Activity is null!");
            return;
        }
        activity.startActivity(new Intent(activity, AnnounActivity.class));
        if (finishCurrent)
            activity.finish();
    }

    public static void startLogin(final Activity activity, boolean finishCurrent) {
        if (activity == null) {
            YLog.error("", "Activity is null!");
            return;
        }
        activity.startActivity(new Intent(activity, LoginActivity.class));
        if (finishCurrent)
            activity.finish();
    }

    public static void startIntro(final Activity activity, boolean finishCurrent) {
        if (activity == null) {
            YLog.error("", "Activity is null!");
            return;
        }
        activity.startActivity(new Intent(activity, IntroActivity.class));
        if (finishCurrent)
            activity.finish();
    }

    public static void startTrialVideoList(final Activity activity, boolean finishCurrent) {
        if (activity == null) {
            YLog.error("", "Activity is null!");
            return;
        }
        activity.startActivity(new Intent(activity, TrialVideoListActivity.class));
        if (finishCurrent)
            activity.finish();
    }

}

package zaltenex.com.mobileclass.logic;

import android.app.Activity;
import android.os.AsyncTask;

import com.yy.android.educommon.app.CommonApp;
import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.utils.AppUtils;
import com.yy.android.educommon.utils.ServerAPI;

import zaltenex.com.mobileclass.Edu24App;
import zaltenex.com.mobileclass.utils.ChannelInfoUtil;

/**
 * Asks the upgrade server whether a newer version is out and hands the answer (null when the check
 * failed) to the delegate.
 */
public class UpdateAsyncTask extends AsyncTask<Void, Void, ServerAPI.UpgradeInfo> {

    private static UpdateAsyncTask running;

    private final Activity activity;
    private final AppUpdateDelegate delegate;

    private UpdateAsyncTask(Activity activity, AppUpdateDelegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    /**
     * Null while an earlier check is still running, so repeated taps start one check only.
     */
    public static UpdateAsyncTask create(Activity activity, AppUpdateDelegate delegate) {
        if (running != null) {
            return null;
        }
        running = new UpdateAsyncTask(activity, delegate);
        return running;
    }

    @Override
    protected ServerAPI.UpgradeInfo doInBackground(Void... params) {
        try {
            return CommonApp.getServerApi().checkUpgrade(Edu24App.APP_ID, AppUtils.getVersionCode(activity),
                    ChannelInfoUtil.getChannel(activity));
        } catch (Exception e) {
            YLog.error(this, e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(ServerAPI.UpgradeInfo info) {
        running = null;
        delegate.onCheckFinished(info);
    }
}

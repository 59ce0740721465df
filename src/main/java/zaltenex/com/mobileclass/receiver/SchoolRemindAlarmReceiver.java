/*
 * Opens the private school screen when the SCHOOL_REMIND alarm fires. If the app process is alive,
 * it starts StartActivity and PrivateSchoolActivity together as a task stack and copies the
 * alarm's extras to the latter. Otherwise it starts the package's launch intent, with the extras
 * attached under a launch-bundle key for the started activity to read.
 */
package zaltenex.com.mobileclass.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.utils.AppUtils;

import zaltenex.com.mobileclass.Edu24App;
import zaltenex.com.mobileclass.StartActivity;
import zaltenex.com.mobileclass.activity.PrivateSchoolActivity;
import zaltenex.com.mobileclass.storage.PrefStore;

public class SchoolRemindAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        PrefStore.getInstance().getPrivateSchoolRemindTime();
        if ("com.yy.android.private.SCHOOL_REMIND".equals(intent.getAction())) {

            // The alive check chooses between stacking both activities directly and a cold start
            // through the launcher intent.
            if (AppUtils.isAppAlive(Edu24App.getApp())) {
                YLog.info(SchoolRemindAlarmReceiver.class, "app is alive========");
                Intent launch = new Intent(Edu24App.getApp(), StartActivity.class);
                launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // only launch the top activity
                Intent show = new Intent(Edu24App.getApp(), PrivateSchoolActivity.class);
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    show.putExtras(bundle);
                }
                // In startActivities order, PrivateSchoolActivity ends on top with StartActivity
                // beneath it for back navigation.
                Intent[] intents = new Intent[]{launch, show};
                Edu24App.getApp().startActivities(intents);
            } else {
                YLog.info(SchoolRemindAlarmReceiver.class, "app is not alive**********");
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                // FLAG_ACTIVITY_NEW_TASK is required because the start comes from a non-activity
                // context. RESET_TASK_IF_NEEDED brings an existing task back to its root state.
                launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                launch.putExtra("zaltenex.intent.extra.LAUNCH_BUNDLE", intent.getExtras());
                Edu24App.getApp().startActivity(launch);
            }

        }


    }

}

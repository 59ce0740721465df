/*
 * Sends a plain feedback report off the UI thread and shows the outcome on the activity that
 * started it. doInBackground sends the text with no attachment at FEEDBACK level, and
 * onPostExecute reports success or failure through showResult.
 */
package zaltenex.com.mobileclass.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.yy.android.educommon.feedback.FeedbackController;
import com.yy.android.educommon.feedback.FeedbackLogLevelEnum;

import zaltenex.com.mobileclass.UserHelper;

import java.lang.ref.WeakReference;

class FeedBackAsyncTask extends AsyncTask<String, Integer, Boolean> {
    /**
     * Held weakly so a pending send does not keep a closed activity in memory.
     */
    private WeakReference<FeedBackActivity> activityRef;

    public FeedBackAsyncTask(FeedBackActivity activity){
        activityRef=new WeakReference<>(activity);
    }
    @Override
    protected Boolean doInBackground(String... params) {
        return doSend(params);
    }

    protected Boolean doSend(String... params) {
        boolean isSuccess = false;
        try {
            // Empty name and id 0 for guests, unlike the activity's own guest name; only a
            // logged-in user's values replace them.
            String userName = "";
            long userId = 0;
            if (UserHelper.getUser().isLogin) {
                userName = UserHelper.getUser().Name;
                userId = UserHelper.getUser().Id;
            }
            // params[0] is the formatted report, and the null zip path means no attachment. Any
            // exception yields false.
            isSuccess = FeedbackController.getInstance().sendFeedback(String.valueOf(params[0]), null, userName,
                    userId, FeedbackLogLevelEnum.FEEDBACK);
        } catch (Exception e) {
            isSuccess = false;
        }
        return isSuccess;
    }

    @Override
    protected void onPostExecute(Boolean result){
        showResult(result);
    }

    protected void showResult(Boolean isSuccess){
        super.onPostExecute(isSuccess);
        // The activity may already have been destroyed and collected
        FeedBackActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (isSuccess) {
            Toast.makeText(activity,"提交成功，谢谢您的反馈～",Toast.LENGTH_SHORT).show();
            // Success closes the activity; failure leaves it open with the submit button back for
            // a retry.
            activity.rightButton.setVisibility(View.VISIBLE);
            activity.finish();
        } else {
            Toast.makeText(activity,"提交失败，请重试",Toast.LENGTH_SHORT).show();
            activity.rightButton.setVisibility(View.VISIBLE);
        }
    }
}

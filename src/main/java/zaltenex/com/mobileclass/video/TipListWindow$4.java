package zaltenex.com.mobileclass.video;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import zaltenex.com.mobileclass.activity.CommitAnswerActivity;

/**
 * The window's ask button closes it and opens the question form in its 云私塾 mode (class -1):
 * tips belong to the private-school task videos.
 */
class TipListWindow$4 implements View.OnClickListener {
    final TipListWindow window;
    final Context context;

    TipListWindow$4(TipListWindow window, Context context) {
        this.window = window;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        CommitAnswerActivity.start((Activity) context, -1);
    }
}

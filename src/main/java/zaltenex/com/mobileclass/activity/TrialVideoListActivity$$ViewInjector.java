/*
 * Connects TrialVideoListActivity's view fields to its layout. inject fills the five fields by id,
 * and reset clears them.
 */
package zaltenex.com.mobileclass.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;

import com.zaltenex.android.kaota.R;

import zaltenex.com.mobileclass.common.ui.FilterView;

public class TrialVideoListActivity$$ViewInjector {
    /**
     * Each findRequiredView call searches source for the id and names the field in its failure
     * message. The cast must match the field's declared type.
     */
    public static void inject(Finder finder, final zaltenex.com.mobileclass.activity.TrialVideoListActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.left_view, "field 'mLeftView'");
        target.mLeftView = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.middle_view, "field 'mMiddleView'");
        target.mMiddleView = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.select_subjects_layout, "field 'mSelectSubLayout'");
        target.mSelectSubLayout = (FilterView) view;
        view = finder.findRequiredView(source, R.id.lv_hot_video, "field 'mLvTrialList'");
        target.mLvTrialList = (ListView) view;
        view = finder.findRequiredView(source, R.id.llyt_error_page, "field 'emptyView'");
        target.emptyView = (LinearLayout) view;
    }

    /**
     * Drops every bound view reference so the activity stops holding them; the fields must be
     * injected again before any further use.
     */
    public static void reset(zaltenex.com.mobileclass.activity.TrialVideoListActivity target) {
        target.mLeftView = null;
        target.mMiddleView = null;
        target.mSelectSubLayout = null;
        target.mLvTrialList = null;
        target.emptyView = null;
    }
}

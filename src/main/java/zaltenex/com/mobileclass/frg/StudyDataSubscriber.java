/*
 * Applies study data from refreshUserCourses on the main thread. It hides the loading layout,
 * shows the course list, stores the model and calls updateViewState, which rebuilds every part of
 * the page. A failure sets the loading layout to state 2 and stops the refresh spinner.
 */
package zaltenex.com.mobileclass.frg;

import android.view.View;

import com.velrono.data.models.StudyDataModel;
import com.yy.android.educommon.log.YLog;

import java.util.ArrayList;

import rx.Subscriber;

class StudyDataSubscriber extends Subscriber {
    final StudyFragment fragment;

    StudyDataSubscriber(StudyFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void handleStudyData(StudyDataModel studyDataModel) {
        if (fragment.loadingLayout != null) {
            fragment.loadingLayout.setVisibility(View.GONE);
        }
        if (fragment.videoClassList != null) {
            fragment.videoClassList.setVisibility(View.VISIBLE);
        }

        fragment.studyDataModel = studyDataModel;

        // An empty result gets a fresh ArrayList, so later readers such as the live class button
        // in StudyFragment.onClick receive a real list.
        if (studyDataModel.isLiveClassesEmpty()) {
            fragment.studyDataModel.setLiveClasses(new ArrayList(0));
        }
        fragment.updateViewState();
    }

    @Override
    public void onCompleted() {
        fragment.stopRefreshing();
    }

    @Override
    public void onError(Throwable throwable) {
        YLog.error(this, throwable);
        if (fragment.loadingLayout != null) {
            // Unlike onCompleted, this path also changes the loading layout before stopping the
            // spinner.
            fragment.loadingLayout.setState(2);
        }
        fragment.stopRefreshing();
    }

    @Override
    public void onNext(Object o) {
        handleStudyData((StudyDataModel)o);
    }
}

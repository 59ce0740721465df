/*
 * Connects the retry action of the study page's loading layout to StudyFragment.refreshData, which
 * reloads from the server or from local storage.
 */
package zaltenex.com.mobileclass.frg;

import com.yy.android.educommon.widget.LoadingLayout;

class LoadingRetryListener implements LoadingLayout.OnLoadingLayoutListener {
    final StudyFragment fragment;

    LoadingRetryListener(StudyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry(LoadingLayout view) {
        fragment.refreshData();
    }
}

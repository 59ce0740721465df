/*
 * Connects the swipe-to-refresh gesture to StudyFragment.refreshData, which reloads from the
 * server when online and from the local course table otherwise.
 */
package zaltenex.com.mobileclass.frg;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final StudyFragment fragment;

    RefreshListener(StudyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshData();
    }
}

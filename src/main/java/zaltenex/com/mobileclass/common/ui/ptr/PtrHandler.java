package zaltenex.com.mobileclass.common.ui.ptr;

import android.view.View;
import android.widget.AbsListView;

/**
 * Callbacks a PtrFrameLayout uses to decide whether refresh or load-more may start, and to start
 * them.
 */
public interface PtrHandler {

    /**
     * Check can do refresh or not. For example the content is empty or the first child is in view.
     */
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    /**
     * Check can do load more or not. For example the content is already fully scroll to bottom.
     */
    boolean checkCanDoLoadMore(View content, View footer);

    /**
     * When refresh begin
     */
    void onRefreshBegin(final PtrFrameLayout frame);

    /**
     * When load more begin
     */
    void onLoadMoreBegin(final PtrFrameLayout frame);

    /**
     * Takes the same arguments as AbsListView's scroll callback.
     */
    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}

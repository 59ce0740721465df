/*
 * Adds load-more to the pull-to-refresh frame for RecyclerView content. A scroll listener binds
 * the last adapter row as the footer. When scrolling settles and the handler agrees, it checks
 * whether that footer has reached the visible area and starts a load. The caller reports the
 * outcome through onLoadMoreComplete, which updates the footer and re-arms, pauses or ends loading
 * through the inherited loadMoreState.
 */
package zaltenex.com.mobileclass.common.ui.ptu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import zaltenex.com.mobileclass.common.ui.ptr.PtrFrameLayout;
import zaltenex.com.mobileclass.common.ui.ptr.PtuUIHandler;

public class PtuFrameLayout extends PtrFrameLayout {

    final private int footerPosition = 3;

    PtuDefaultFooter footer;
    /**
     * Holds the last scroll state from the listener; handlePtu loads only when it is idle.
     */
    int scrollState;
    /**
     * Set after a load starts and cleared in onLoadMoreComplete, so repeated idle events cannot
     * start overlapping loads.
     */
    private boolean isFooterLoading;
    private static int footerState = 1;

    public PtuFrameLayout(Context context) {
        super(context);
    }

    public PtuFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtuFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    final void tryToBindFooterView(RecyclerView recyclerView, int dy) {
        // Binding happens once, on a scroll with movement while the last row is laid out;
        // findViewByPosition returns null while that row is off screen.
        if (footer == null && dy != 0 ) {
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            View view = layoutManager.findViewByPosition(layoutManager.getItemCount() - 1);
            if (view != null && view instanceof PtuUIHandler) {
                footer = (PtuDefaultFooter) view;
                view.setVisibility(VISIBLE);
                Log.d(PtuFrameLayout.class.getSimpleName(), "tryToBindFooterView, success!");
            }
        }
    }

    // Starts loading more once the scroll is idle and the footer has come into the content area
    final void handlePtu() {
        // Only 0 is promoted to 1. State 2 from performLoadMore and state 3 from code 2 are left
        // as they are, and both block loading.
        if (loadMoreState == 0) {
            loadMoreState = 1;
        }
        if (loadMoreState == 1 && scrollState == RecyclerView.SCROLL_STATE_IDLE && footer != null) {
            final int footerTop = footer.getTop();
            Log.d(PtuFrameLayout.class.getSimpleName(), "handlePtu: footer.top=" + footerTop + ", content.height=" + contentView.getHeight());
            // The footer's top must lie within the content height. For example, with a height of
            // 1200, a top of 1150 loads and a top of 1300 does not.
            if (footerTop <= contentView.getHeight()) {
                tryLoadMore();
            }
        }
    }

    private void tryLoadMore() {
        if (loadMoreState == 1 && ptrHandler != null && !isFooterLoading && footer != null) {
            performLoadMore();
            isFooterLoading = true;
        }
    }

    @Override
    protected void initLoadMoreListener() {
        // The content must be a RecyclerView here, or this cast throws.
        final RecyclerView recyclerView = (RecyclerView) contentView;
        recyclerView.getAdapter();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                if (footerEnable) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (loadMoreEnable && ptrHandler != null) {
                            if (ptrHandler.checkCanDoLoadMore(contentView, footer)) {
                                handlePtu();
                            }
                        }
                    } else {
                        isScrolled = true;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                tryToBindFooterView(recyclerView, dy);
            }
        });
    }

    @Override
    public void onLoadMoreComplete(int code) {
        isFooterLoading = false;
        if (footer != null) {
            // Code 0 re-arms loading for the next idle scroll. Code 1 keeps state 2, so only a
            // footer tap retries. Code 2 sets state 3, so handlePtu stops loading. Any other code,
            // or a missing footer, only clears the loading flag.
            if (code == 0) {
                footer.startLoading();
                loadMoreState = 0;
            } else if (code == 1) {
                footer.showRetry();
            } else if (code == 2) {
                footer.showNoMore();
                loadMoreState = 3;
            }
        }
    }

    @Override
    protected void performLoadMore() {
        loadMoreState = 2;
        footer.resetLoading();
        ptrHandler.onLoadMoreBegin(this);
    }

    public void setEnable(boolean isEnable) {
        this.setEnabled(isEnable);
    }

    @Override
    public void setFooterEnable(boolean enable) {
        this.footerEnable = enable;
    }
}

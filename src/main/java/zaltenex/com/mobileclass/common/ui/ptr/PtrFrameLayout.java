package zaltenex.com.mobileclass.common.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Holds one content view, its first child, and loads more when the list is scrolled to its end.
 * For a ListView it adds a PtrDefaultFooter; subclasses bind other lists in initLoadMoreListener.
 */
public class PtrFrameLayout extends FrameLayout {

    protected View contentView;
    protected PtrHandler ptrHandler;
    /**
     * 0 after a successful load, 1 ready, 2 loading, 3 no more data.
     */
    protected int loadMoreState;
    protected boolean footerEnable = true;
    protected boolean loadMoreEnable = true;
    protected boolean isScrolled;
    private PtrDefaultFooter footer;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        initLoadMoreListener();
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    /**
     * The handler decides when the end is reached; it may also show the footer meanwhile.
     */
    protected void initLoadMoreListener() {
        if (!(contentView instanceof ListView)) {
            return;
        }
        footer = new PtrDefaultFooter(getContext());
        footer.setPtrFrameLayout(this);
        ListView listView = (ListView) contentView;
        listView.addFooterView(footer);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE) {
                    isScrolled = true;
                } else if (footerEnable && loadMoreEnable && ptrHandler != null
                        && loadMoreState < 2 && ptrHandler.checkCanDoLoadMore(contentView, footer)) {
                    performLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (ptrHandler != null) {
                    ptrHandler.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    protected void performLoadMore() {
        loadMoreState = 2;
        footer.setVisibility(VISIBLE);
        footer.resetLoading();
        ptrHandler.onLoadMoreBegin(this);
    }

    /**
     * Code 0: loaded, more may follow. 1: failed, the footer offers a retry. 2: no more data.
     */
    public void onLoadMoreComplete(int code) {
        if (footer == null) {
            return;
        }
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

    public void setFooterEnable(boolean enable) {
        this.footerEnable = enable;
        if (footer != null && !enable) {
            footer.setVisibility(GONE);
        }
    }
}

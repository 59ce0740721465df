/*
 * Supplies default checks that decide when a pull-to-refresh container may refresh or load more,
 * and leaves the begin and scroll callbacks to subclasses. A refresh is allowed when the content
 * is scrolled to its top. A load-more is allowed only for a ListView whose last item is laid out
 * at the bottom edge.
 */
package zaltenex.com.mobileclass.common.ui.ptr;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

public abstract class PtrDefaultHandler implements PtrHandler {

    @SuppressLint("NewApi")
    public static boolean isContentAtTop(PtrFrameLayout frame, View content, View header) {
        if (content instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) content;
            final int childCount = viewGroup.getChildCount();
            if (childCount == 0) {
                return true;
            } else if (viewGroup instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) viewGroup;
                if (absListView.getFirstVisiblePosition() > 0) {
                    return false;
                } else if (Build.VERSION.SDK_INT >= 14) {
                    return !absListView.canScrollVertically(-1);
                } else {
                    return (absListView.getScrollY() == 0) ? true : false;
                }
            } else {
                // Only the first child is checked: its top minus its top margin must equal the
                // padding top. For example, padding 16, top 24 and margin 8 give 16, which counts
                // as the top.
                View child = viewGroup.getChildAt(0);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                int mostTop = child.getTop();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    mostTop -= ((ViewGroup.MarginLayoutParams) lp).topMargin;
                }
                if (mostTop != viewGroup.getPaddingTop()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean checkCanDoLoadMore(View content, View footer) {
        if (content instanceof ListView) {
            ListView listView = ((ListView) content);
            final int lastItemVisible = listView.getLastVisiblePosition();
            if (listView.getAdapter() != null) {
                final int adapterItemCount = listView.getAdapter().getCount() - 1;
                // An empty adapter gives -1 for both values, so the -1 guard sends it to the else
                // branch.
                if (adapterItemCount == lastItemVisible && lastItemVisible != -1) {
                    final View lastVisibleChild = listView.getChildAt(listView.getChildCount() - 1);
                    final ViewGroup.LayoutParams lp = lastVisibleChild.getLayoutParams();
                    int bottom = lastVisibleChild.getBottom();
                    // The last child must reach the height minus the bottom padding minus its
                    // bottom margin. With height 800, padding 20 and margin 0, a bottom of 780 or
                    // more allows loading.
                    int contentBottom = listView.getHeight() - listView.getPaddingBottom();
                    if (lp instanceof ViewGroup.MarginLayoutParams) {
                        contentBottom -= ((ViewGroup.MarginLayoutParams) lp).bottomMargin;
                    }
                    if (bottom >= contentBottom) {
                        return true;
                    }
                } else {
                    // While the last item is not shown, the footer is made visible so it can
                    // scroll into view.
                    if (footer.getVisibility() == View.GONE) {
                        footer.setVisibility(View.VISIBLE);
                    }
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.isContentAtTop(frame, content, header);
    }
}

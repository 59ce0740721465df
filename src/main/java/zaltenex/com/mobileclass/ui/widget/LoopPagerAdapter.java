package zaltenex.com.mobileclass.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages for a LoopViewPager. The list is the caller's own, read on every call. With more than one
 * real page the caller pads it as [last, items..., first], so inner page 0 shows the last item and
 * the final inner page the first; the pager jumps from either pad to the real page it copies.
 */
public abstract class LoopPagerAdapter<T> extends PagerAdapter {
    protected Context context;
    private List<T> data;
    private View.OnClickListener onPageClickListener;

    /**
     * A non-null listener is set on every page view.
     */
    public LoopPagerAdapter(Context context, List<T> data, View.OnClickListener onPageClickListener) {
        this.context = context;
        this.data = data;
        this.onPageClickListener = onPageClickListener;
    }

    /**
     * Adds the view for the item to the container and returns it. The position is the real one.
     */
    protected abstract Object createBannerView(ViewGroup container, int position, T item);

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * The pages without the two pads, e.g. 3 for a padded list of 5.
     */
    public int getRealCount() {
        int count = getCount();
        return count > 1 ? count - 2 : count;
    }

    /**
     * Inner 0 (the pad before the first item) is the last real page and the last inner page is
     * real page 0. For 3 real pages: inner 0..4 gives 2, 0, 1, 2, 0.
     */
    public int toRealPosition(int innerPosition) {
        if (getCount() <= 1) {
            return 0;
        }
        if (innerPosition == 0) {
            return getRealCount() - 1;
        }
        if (innerPosition == getCount() - 1) {
            return 0;
        }
        return innerPosition - 1;
    }

    /**
     * Real page n is inner page n + 1; real page realCount is the pad after the last item.
     */
    public int toInnerPosition(int realPosition) {
        return getCount() > 1 ? realPosition + 1 : realPosition;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object page = createBannerView(container, toRealPosition(position), data.get(position));
        if (onPageClickListener != null && page instanceof View) {
            ((View) page).setOnClickListener(onPageClickListener);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged, since the items behind the positions change.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

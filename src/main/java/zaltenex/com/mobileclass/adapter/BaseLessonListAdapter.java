/*
 * Has the same shape as BaseCommonAdapter but names the list items. Count, item and id all come
 * from that list, and the id is simply the position.
 */
package zaltenex.com.mobileclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over the caller's list of lesson rows; subclasses make the views.
 */
public abstract class BaseLessonListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;

    public BaseLessonListAdapter(Context context, List<T> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it alter the rows after
     * the next notifyDataSetChanged.
     */
    public List<T> getDownloadBeans() {
        return items;
    }

    @Override
    public int getCount() {
        // A null items list means zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

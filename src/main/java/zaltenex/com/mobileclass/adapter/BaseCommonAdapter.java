/*
 * Base for the list adapters here. It holds the context, an inflater made from that context and
 * the data list, and it answers count, item and id from that list, with the id equal to the
 * position.
 */
package zaltenex.com.mobileclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over the list it is given; subclasses build the rows.
 */
public abstract class BaseCommonAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> data;

    public BaseCommonAdapter(Context context, List<T> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so subclasses may set data to null. getItem still needs a
        // valid position.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

package zaltenex.com.mobileclass.common.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a replaceable list of items; subclasses build the rows.
 */
public abstract class AbstractBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    private List<T> data = new ArrayList<>();

    public AbstractBaseAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the list itself; call notifyDataSetChanged afterwards. Null means no items.
     */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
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

/*
 * Adds nothing to BaseCommonAdapter; subclasses get the same context, inflater and data list.
 */
package zaltenex.com.mobileclass.adapter;

import android.content.Context;

import java.util.List;

public abstract class BaseMobileClassAdapter<T> extends BaseCommonAdapter<T> {

    public BaseMobileClassAdapter(Context context, List<T> data) {
        super(context, data);
    }
}

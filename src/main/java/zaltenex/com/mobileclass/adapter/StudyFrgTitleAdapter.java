/*
 * Binds Course rows of the subject dropdown as plain text views, with the selected position in
 * blue and the others in dark grey.
 */
package zaltenex.com.mobileclass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrono.data.server.entity.Course;
import com.zaltenex.android.kaota.R;

import java.util.List;

/**
 * The study centre's subject dropdown: one Course per second category, by its name; the chosen
 * one in the main colour.
 */
public class StudyFrgTitleAdapter extends BaseCommonAdapter<Course> {

    /**
     * -1 means nothing is highlighted until the caller sets a position.
     */
    private int selectedPosition = -1;

    public StudyFrgTitleAdapter(Context context, List<Course> data) {
        super(context, data);
    }

    /**
     * Does not redraw; the caller must refresh the list afterwards.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_study_frg_title, parent, false);
        }
        // The item layout's root must be the TextView itself, or this cast fails.
        TextView titleView = (TextView) convertView;
        titleView.setText(getItem(position).second_category_name);
        titleView.setTextColor(context.getResources().getColor(position == selectedPosition
                ? R.color.common_main_blue : R.color.common_black_text_333333));
        return convertView;
    }
}

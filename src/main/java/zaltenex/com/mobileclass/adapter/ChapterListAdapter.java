/*
 * Binds Classroom rows into item_already_download_class views, showing the course name and the
 * category name. The caller toggles edit mode and must redraw the list itself, because setEditMode
 * does not notify.
 */
package zaltenex.com.mobileclass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velrono.data.server.entity.Classroom;
import com.zaltenex.android.kaota.R;

import java.util.List;

/**
 * 已下载课程列表Adapter: course name and categories; in edit mode a check box shows the selection.
 */
public class ChapterListAdapter extends BaseCommonAdapter<Classroom> {

    private boolean editMode;

    public ChapterListAdapter(Context context, List<Classroom> data) {
        super(context, data);
    }

    public void setEditMode(boolean editMode) {
        // Takes effect only on the next getView, so call notifyDataSetChanged after it.
        this.editMode = editMode;
    }

    /**
     * Returns the live list. Callers read or change each Classroom's select flag through it.
     */
    public List<Classroom> getData() {
        return data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_already_download_class, parent, false);
        }
        Classroom classroom = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_class_name)).setText(classroom.name);
        ((TextView) convertView.findViewById(R.id.tv_category_name)).setText(classroom.category_name);
        CheckBox select = (CheckBox) convertView.findViewById(R.id.cb_select);
        // The box is hidden outside edit mode, but its checked state is still set from select, so
        // entering edit mode shows the earlier choices.
        select.setVisibility(editMode ? View.VISIBLE : View.GONE);
        select.setChecked(classroom.select);
        return convertView;
    }
}

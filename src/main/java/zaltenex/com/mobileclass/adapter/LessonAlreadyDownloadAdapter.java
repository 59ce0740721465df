/*
 * Binds DownloadBean rows into the shared lesson row layout, showing each file's name and its
 * length as a size text produced by Formatter. The caller sets edit mode and must redraw
 * afterwards.
 */
package zaltenex.com.mobileclass.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zaltenex.android.kaota.R;

import zaltenex.com.mobileclass.data.DownloadBean;
import zaltenex.com.mobileclass.download.DownloadInfo;

import java.util.List;

/**
 * 已下载课节列表Adapter: the downloaded lessons of a course with their size; in edit mode a check
 * box shows the selection.
 */
public class LessonAlreadyDownloadAdapter extends BaseLessonListAdapter<DownloadBean> {

    private boolean editMode;

    public LessonAlreadyDownloadAdapter(Context context, List<DownloadBean> items) {
        super(context, items);
    }

    /**
     * Returns the adapter's own list, the same one getDownloadBeans gives. Selection flags are
     * read and written through it.
     */
    public List<DownloadBean> getDataList() {
        return items;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lesson, parent, false);
            // The lesson layout is shared with other lists, so its homework button, study tag and
            // icon are changed once, at first inflation; recycled rows keep these settings.
            convertView.findViewById(R.id.btn_homework).setVisibility(View.GONE);
            convertView.findViewById(R.id.tv_study_tag).setVisibility(View.GONE);
            convertView.findViewById(R.id.iv_lesson_icon).setBackgroundResource(R.drawable.icon_lesson_list);
        }
        DownloadBean bean = getItem(position);
        // Each bean must carry a downloadInfo, whose name and length in bytes fill the row.
        DownloadInfo info = bean.downloadInfo;
        ((TextView) convertView.findViewById(R.id.tv_lesson_name)).setText(info.getFileName());
        ((TextView) convertView.findViewById(R.id.tv_lesson_duration)).setText(Formatter.formatFileSize(context, info.getFileLength()));
        CheckBox select = (CheckBox) convertView.findViewById(R.id.cb_select);
        // The box is hidden outside edit mode but is still checked from isSelected.
        select.setVisibility(editMode ? View.VISIBLE : View.GONE);
        select.setChecked(bean.isSelected);
        return convertView;
    }
}

package zaltenex.com.mobileclass.frg;

import android.view.View;
import android.widget.AdapterView;

import com.velrono.data.server.entity.Course;

import zaltenex.com.mobileclass.storage.PrefStore;

/**
 * Choosing the current subject only closes the dropdown. Otherwise it saves the choice, updates
 * the title and reloads the tree, learn time, recent record and exam time, and shows the private
 * school entry again if the new subject has one.
 */
class TitleItemClickListener implements AdapterView.OnItemClickListener {
    final StudyFragment fragment;

    TitleItemClickListener(StudyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Course c = (Course) fragment.titleAdapter.getItem(position);
        if (c.second_category == fragment.secondCategoryId) {
            fragment.checkTitle.setChecked(false);
            return;
        }

        fragment.titleAdapter.setSelectedPosition(position);
        fragment.checkTitle.setChecked(false);

        fragment.secondCategoryId = c.second_category;
        PrefStore.getInstance().setCurrentSecondCategory(c);
        fragment.checkTitle.setTitle(c.second_category_name);
        fragment.titleAdapter.notifyDataSetChanged();

        // 更新展示的数据
        fragment.updateCourseTree();
        fragment.loadVideoLog();
        fragment.loadRecentPlayRecord();
        fragment.fetchExamTime();
        fragment.showPrivateSchool();
    }
}

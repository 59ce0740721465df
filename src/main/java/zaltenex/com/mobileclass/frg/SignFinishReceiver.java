/*
 * Sets sign status 2 when the "finish_sign_protocol" broadcast arrives; StudyFragment registers
 * for it in onCreateView. If a course was opened from the tree, every matching course at the
 * second level under rootCourse is marked. Otherwise the private school entry is marked.
 */
package zaltenex.com.mobileclass.frg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrono.data.server.entity.Course;

import java.util.List;

class SignFinishReceiver extends BroadcastReceiver {
    final StudyFragment fragment;

    SignFinishReceiver(StudyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("finish_sign_protocol")) {
            if (fragment.selectedCourse != null) {
                List<Course> courses = fragment.rootCourse.getChildren();
                for (Course course : courses) {
                    List<Course> children = course.getChildren();
                    for (Course innerCourse : children) {
                        if (innerCourse.course_id == fragment.selectedCourse.course_id) {
                            innerCourse.sign_status = 2;
                        }
                    }
                }
            } else {
                // selectedCourse is null after the private school entry was tapped, so the status
                // goes to that entry. On the next tap it opens directly instead of showing the
                // sign dialog.
                fragment.privateSchoolInfo.signStatus = 2;
            }
        }
    }
}

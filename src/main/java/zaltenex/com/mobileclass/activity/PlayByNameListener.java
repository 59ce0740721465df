/*
 * Dialog button handler that starts the video player for a lesson without a local file path. It
 * passes the lesson's stored file name and the course details captured when the dialog was built.
 * enterVideoPlayerActivity attaches it to the Wi-Fi setup dialog shown on a connection that is not
 * Wi-Fi.
 */
package zaltenex.com.mobileclass.activity;

import com.velrono.data.db.entity.DBLesson;
import com.yy.android.educommon.widget.CommonDialog;

import zaltenex.com.mobileclass.utils.ActUtils;

class PlayByNameListener implements CommonDialog.OnButtonClickListener {

  final CommonJSInterface outer;
  final DBLesson lesson;
  final int lessonId;
  final int courseId;
  final String courseName;
  final String categoryName;

  PlayByNameListener(CommonJSInterface outer, DBLesson lesson, int lessonId, int courseId, String courseName, String categoryName) {
    this.outer = outer;
    this.lesson = lesson;
    this.lessonId = lessonId;
    this.courseId = courseId;
    this.courseName = courseName;
    this.categoryName = categoryName;
  }

  @Override
  public void onButtonClick(CommonDialog dialog, int which) {
    ActUtils.startVideoPlayerWithDownloadFlag(
            outer.activity, false,
            null, lesson.getFileName(),
            lessonId,
            courseId,
            0,
            courseName, categoryName,
            true
    );
  }

}

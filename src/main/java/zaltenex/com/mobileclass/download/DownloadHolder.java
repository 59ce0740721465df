/*
 * Binds one download entry to its list-row views. The constructor stores the bean, a Context used
 * for resources and the DownloadManager; the public view fields are assigned from outside before
 * updateView is called. updateView reads the lesson wrapped by the bean's DownloadInfo and fills
 * in the title, type, category, progress and status. In edit mode it also shows a selection
 * checkbox, and it removes the bean from the inherited adapter's list once the state reaches 5.
 */
package zaltenex.com.mobileclass.download;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrono.data.db.entity.DBLesson;
import com.zaltenex.android.kaota.R;

import zaltenex.com.mobileclass.data.DownloadBean;

public class DownloadHolder extends BaseDownloadHolder {
    public TextView titleView, statusView, typeView, categoryView, percentView;
    public ProgressBar progressBar;
    public RelativeLayout itemLayout;
    public CheckBox checkBox;
    /**
     * progressPercent and statusText are recomputed on every updateView call, so they only hold
     * the values from the latest bind.
     */
    int progressPercent;
    String statusText;
    private Context context;
    private DownloadManager downloadManager;

    public DownloadHolder(Context context, DownloadBean bean, DownloadManager downloadManager) {
        super(bean);
        this.context = context;
        this.downloadManager = downloadManager;
    }

    /**
     * Turns the zero-based order into a one-based number padded to two digits: order 0 gives "01",
     * order 8 gives "09", and order 9 or above gives the plain value, so 9 gives "10". The result
     * fills the lesson_title_prefix format together with the lesson title.
     */
    private String formatLessonTitle(DBLesson lesson) {
        String orderStr = lesson.getOrder() < 9 ? "0" + (lesson.getOrder() + 1) : String.valueOf(lesson.getOrder() + 1);
        return context.getResources().getString(R.string.lesson_title_prefix, orderStr, lesson.getTitle());
    }

    /**
     * Returns false at the first null argument; with no arguments the loop never runs and the
     * result is true.
     */
    private boolean allNotNull(View... views) {
        for (View view : views
                ) {
            if (view == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void updateView(boolean mIsEditMode) {
        // The view fields are public and set after construction, so binding is skipped entirely
        // until all eight have been assigned.
        if (!allNotNull(titleView, statusView, progressBar, percentView,
                itemLayout, checkBox, typeView, categoryView)) {
            return;
        }

        DownloadInfo info = bean.downloadInfo;

        int lessonType = info.getLesson().getLessonType();
        // Lesson type 1 picks the lesson_type_new format and every other value picks
        // lesson_type_old; both are filled with the class name.
        String classTypesStr = itemLayout.getResources()
                .getString(lessonType == 1 ? R.string.lesson_type_new
                        : R.string.lesson_type_old, info.getClassName());
        titleView.setText(formatLessonTitle(info.getLesson()));

        typeView.setText(classTypesStr);

        categoryView.setText(info.getCategoryName());

        // The percentage is computed in long arithmetic before the int cast, so progress 512 of
        // length 2048 gives 51200 / 2048 = 25. A length of zero would divide by zero, so any
        // non-positive length resets the bar and clears the label instead.
        if (info.getFileLength() > 0) {
            progressPercent =
                    (int) (info.getProgress() * 100 / info.getFileLength());
            progressBar.setProgress(progressPercent);
            percentView.setText(progressPercent + "%");
        } else {
            progressPercent = 0;
            progressBar.setProgress(progressPercent);
            percentView.setText("");
        }

        // Outside edit mode the checkbox is GONE, so its checked state is only refreshed while it
        // is visible.
        if (mIsEditMode) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(bean.isSelected);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // Each state sets a fixed status label and a text colour. States 0 to 2 use the normal
        // progress drawable, states 3 and 4 use the gray one, and only state 4 uses the red
        // colour. Any other state leaves every view as it was.
        switch (info.getState()) {
            case 0:
                statusText = "\u7b49\u5f85";
                statusView.setText(statusText);
                statusView.setTextColor(context.getResources().getColor(
                                R.color.common_black_text_333333));
                progressBar.setProgressDrawable(context.getResources().getDrawable(
                                R.drawable.already_download_progressbar));
                break;
            case 1:
                statusText = "\u5f00\u59cb";
                statusView.setText(statusText);
                statusView.setTextColor(context.getResources().getColor(
                                R.color.common_black_text_333333));
                progressBar.setProgressDrawable(context.getResources().getDrawable(
                                R.drawable.already_download_progressbar));
                break;
            case 2:
                statusText = "\u4e0b\u8f7d\u4e2d";
                statusView.setText(statusText);
                statusView.setTextColor(context.getResources().getColor(
                                R.color.common_black_text_333333));
                progressBar.setProgressDrawable(context.getResources().getDrawable(
                                R.drawable.already_download_progressbar));
                break;
            case 3:
                statusText = "\u65e0\u6cd5\u4e0b\u8f7d";
                statusView.setText(statusText);
                statusView.setTextColor(context.getResources().getColor(
                                R.color.common_black_text_333333));
                progressBar.setProgressDrawable(context.getResources().getDrawable(
                                R.drawable.already_download_progressbar_gray));
                break;
            case 4:
                statusText = "\u5df2\u6682\u505c";
                statusView.setText(statusText);
                statusView.setTextColor(context.getResources()
                                .getColor(R.color.red_text_price_ff4200));
                progressBar.setProgressDrawable(context.getResources().getDrawable(
                                R.drawable.already_download_progressbar_gray));
                break;
            case 5:
                // finished downloads leave this list
                statusText = "\u4e0b\u8f7d\u5b8c\u6210";
                statusView.setText(statusText);
                statusView.setTextColor(context.getResources().getColor(
                                R.color.common_black_text_333333));
                // adapter is not declared here and comes from the base class; removing the bean
                // and notifying the adapter redraws the list without this entry.
                adapter.getItems().remove(bean);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}

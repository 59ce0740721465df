/*
 * Handles the server's exam time for the subject in fragment.secondCategoryId. A present date is
 * cached under that id and shown as a day countdown. A missing date or an error falls back to the
 * cached date through loadLocalExamTime. onCompleted then decides whether the header is shown and
 * animated.
 */
package zaltenex.com.mobileclass.frg;

import android.view.View;

import com.velrono.data.server.response.ExamTimeRes;
import com.lorsato.utils.TimeUtils;
import com.yy.android.educommon.log.YLog;

import zaltenex.com.mobileclass.storage.DbStore;

import rx.Subscriber;

class ExamTimeSubscriber extends Subscriber {
    final StudyFragment fragment;

    ExamTimeSubscriber(StudyFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void handleExamTime(ExamTimeRes examTimeRes) {
        fragment.examTime = examTimeRes.data;
        if (fragment.examTime == null) {
            fragment.loadLocalExamTime();
            return;
        }
        DbStore.getInstance().getExamTimeStorage().saveExamTime(fragment.examTime, fragment.secondCategoryId);
        int day = TimeUtils.daysUntil(fragment.examTime.getExamTime());
        // Zero or fewer days left hides the header instead of showing a countdown.
        if (day <= 0) {
            fragment.examHeaderView.setVisibility(View.GONE);
        } else {
            fragment.showExamDuration(day);
        }
    }

    @Override
    public void onCompleted() {
        fragment.showExamHeaderIfNeeded();
    }

    @Override
    public void onError(Throwable throwable) {
        // Rx ends a stream with onError or onCompleted, never both, so after an error the header
        // is not reconsidered here.
        YLog.error(this, throwable);
        fragment.loadLocalExamTime();
    }

    @Override
    public void onNext(Object o) {
        handleExamTime((ExamTimeRes)o);
    }
}

/*
 * Each animation frame copies the animated float into the top margin of examHeaderView, so values
 * going from 0 toward a negative pixel count pull the header upward; the header must have
 * LinearLayout parameters.
 */
package zaltenex.com.mobileclass.frg;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

class ExamHeaderUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final StudyFragment fragment;

    ExamHeaderUpdateListener(StudyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float currentValue = (float) animation.getAnimatedValue();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) fragment.examHeaderView.getLayoutParams();
        // The cast truncates toward zero, so -21.7 becomes -21.
        linearParams.topMargin = (int) currentValue;
        fragment.examHeaderView.setLayoutParams(linearParams);
    }
}

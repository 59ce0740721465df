/*
 * Keeps pull-to-refresh switched off while the exam countdown header slides away:
 * StudyFragment.animateExamHeader attaches this listener, which disables the fragment's refresh
 * layout when the animation starts and enables it again when it ends.
 */
package zaltenex.com.mobileclass.frg;

import android.animation.Animator;

class ExamHeaderAnimationListener implements Animator.AnimatorListener {
    final StudyFragment fragment;

    ExamHeaderAnimationListener(StudyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // 动画开始的时候设置SwipeRefreshLayout为不可用
        fragment.refreshLayout.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // 动画结束的时候设置SwipeRefreshLayout为可用
        fragment.refreshLayout.setEnabled(true);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}

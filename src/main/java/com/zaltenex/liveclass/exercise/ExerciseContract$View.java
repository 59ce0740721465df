/*
 * Display contract for exercise results: a score, total and correct counts, and versions that add
 * the submitted answer and another string.
 */
package com.zaltenex.liveclass.exercise;

import com.zaltenex.liveclass.mvp.BaseView;

public interface ExerciseContract$View extends BaseView<ExerciseContract$Presenter> {
    public void showScore(long score);

    public void showResult(long exercise,int total,int correct);

    public void showAnswer(long exercise,int total,int correct,String answer);

    public void showDetail(long exercise,int total,int correct,String my,String right);
}

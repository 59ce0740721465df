/*
 * Connects the growth and suite services to the exercise view through two weakly bound listeners.
 * start sets each listener's target and then registers it; stop unregisters each listener and then
 * detaches it. Growth events for score, answer, result and detail go straight to the matching view
 * method. The last answer this presenter submitted is kept in answer: submitAnswer stores it
 * before passing it to the growth service, and an incoming result resets it to an empty string.
 * Any room-state event from the suite service shows a score of 0.
 */
package com.zaltenex.liveclass.exercise;

import com.zaltenex.edusdk.GrowthService;
import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.liveclass.common.WeakGrowthListener;
import com.zaltenex.liveclass.common.WeakSuiteListener;

public class ExercisePresenter implements ExerciseContract$Presenter {
    private ExerciseContract$View view;
    private GrowthService growthService;
    private SuiteService suiteService;

    private WeakGrowthListener<ExercisePresenter> growthListener = new MyGrowthListener();
    private WeakSuiteListener<ExercisePresenter> suiteListener = new MySuiteListener();
    /**
     * Starts empty, so getAnswer returns an empty string, not null, before the first submission.
     */
    private String answer = "";

    public ExercisePresenter(ExerciseContract$View view,
                             GrowthService growthService, SuiteService suiteService) {
        this.view = view;
        this.view.setPresenter(this);
        this.growthService = growthService;
        this.suiteService = suiteService;
    }

    private void showExerciseScore(long score) {
        view.showScore(score);
    }

    final void showExerciseResult(long exercise, int total, int correct) {
        // The stored answer is cleared when a result arrives, so getAnswer is empty again until
        // the next submitAnswer.
        answer = "";
        view.showResult(exercise, total, correct);
    }

    /**
     * The answer parameter hides the field: the view gets the value from the service, and the
     * stored answer is left unchanged.
     */
    final void showAnswerDetail(long exercise, int total, int correct, String answer) {
        view.showAnswer(exercise, total, correct, answer);
    }

    final void showFullResult(long exercise, int total, int correct, String answer, String result) {
        view.showDetail(exercise, total, correct, answer, result);
    }

    @Override
    public void start() {
        growthListener.setTarget(this);
        growthService.addListener(growthListener);
        suiteListener.setTarget(this);
        suiteService.addListener(suiteListener);
    }

    @Override
    public void submitAnswer(String answer) {
        // The answer is stored before commitAnswer, so getAnswer already returns it while the
        // growth service handles the commit.
        this.answer = answer;
        growthService.commitAnswer(answer);
    }

    @Override
    public void stop() {
        growthService.removeListener(growthListener);
        growthListener.detach();
        suiteService.removeListener(suiteListener);
        suiteListener.detach();
    }

    @Override
    public String getAnswer() {
        return answer;
    }


    static class MyGrowthListener extends WeakGrowthListener<ExercisePresenter> {
        @Override
        public void onScore(ExercisePresenter obj, long score) {
            obj.showExerciseScore(score);
        }

        @Override
        public void onAnswer(ExercisePresenter obj, long exercise, int total, int correct, String answer) {
            obj.showAnswerDetail(exercise, total, correct, answer);
        }

        @Override
        public void onResult(ExercisePresenter obj, long exercise, int total, int correct) {
            obj.showExerciseResult(exercise, total, correct);
        }

        @Override
        public void onDetail(ExercisePresenter obj, long exercise, int total, int correct, String answer, String result) {
            obj.showFullResult(exercise, total, correct, answer, result);
        }
    }

    static class MySuiteListener extends WeakSuiteListener<ExercisePresenter> {
        @Override
        public void onRoomState(ExercisePresenter obj, int state) {
            // The state value is ignored; every room-state event shows a score of 0.
            obj.showExerciseScore(0L);
        }
    }
}

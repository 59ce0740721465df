package com.zaltenex.liveclass.exercise;

public interface ExerciseContract$Presenter {
    void start();

    void stop();

    void submitAnswer(String answer);

    /**
     * The answer last submitted, "" once a result came.
     */
    String getAnswer();
}

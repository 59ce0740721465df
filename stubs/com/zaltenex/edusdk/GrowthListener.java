// Stand-in for the live platform SDK's exercise service (com.zaltenex.edusdk), which can't be had
// here: its callbacks, each doing nothing unless overridden.
package com.zaltenex.edusdk;

public interface GrowthListener {

    default void onScore(long score) {
    }

    default void onAnswer(long exercise, int total, int correct, String answer) {
    }

    default void onResult(long exercise, int total, int correct) {
    }

    default void onDetail(long exercise, int total, int correct, String answer, String result) {
    }
}

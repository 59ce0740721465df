package com.zaltenex.liveclass.widget;

/**
 * Hears when an answer entry (type 1) of a BarrageWindow is shown and dismissed.
 */
public interface BarrageWindow$AnswerListener {
    void onAnswerShow(long id);

    void onAnswerDismiss(long id);
}

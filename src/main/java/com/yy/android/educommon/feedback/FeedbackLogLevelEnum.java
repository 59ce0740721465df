package com.yy.android.educommon.feedback;

/**
 * How a feedback is filed: plain feedback, or an error report (sent with the logs).
 */
public enum FeedbackLogLevelEnum {
    FEEDBACK,
    ERROR
}

/*
 * Shows the room's latest notice in the notice view and copies it into the chat. start adds the
 * suite listener and end removes it. Each notice list the listener receives goes to showNotices: a
 * null or empty list hides the notice, and a non-empty one shows its last entry and appends it to
 * the chat through the activity. The constructor hands itself to the view, so the view must exist
 * first.
 */
package com.zaltenex.liveclass.notice;

import com.zaltenex.edusdk.Notice;
import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.liveclass.LiveClassActivity;
import com.zaltenex.liveclass.R;
import com.zaltenex.liveclass.common.WeakSuiteListener;
import com.zaltenex.service.course.CourseService;

import java.util.List;

/**
 * The room's latest notice stands at the top of the class and goes into the chat history.
 */
public class NoticePresenter {
    private NoticeView view;
    private LiveClassActivity activity;
    private SuiteService suiteService;
    private WeakSuiteListener suiteListener = new MySuiteListener().setTarget(this);

    public NoticePresenter(NoticeView view, LiveClassActivity activity, CourseService courseService, SuiteService suiteService) {
        this.view = view;
        this.view.setPresenter(this);
        this.activity = activity;
        this.suiteService = suiteService;
    }

    public void start() {
        suiteService.addListener(suiteListener);
    }

    public void end() {
        suiteService.removeListener(suiteListener);
    }

    final void showNotices(List<Notice> notices) {
        if (notices == null || notices.isEmpty()) {
            view.hideNotice();
        } else {
            // Only the last element is used: a list of three notices shows the third, and the
            // first two are neither shown nor added to the chat.
            String content = notices.get(notices.size() - 1).content;
            view.showNotice(content);
            // A chat line is added for each non-empty list this method gets, whether or not its
            // content changed.
            activity.addChatMessage(activity.getString(R.string.lc_notice_line, content));
        }
    }

    static class MySuiteListener extends WeakSuiteListener<NoticePresenter> {
        @Override
        public void onNoticeList(NoticePresenter ref, List<Notice> noticeList) {
            ref.showNotices(noticeList);
        }
    }
}

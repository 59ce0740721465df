/*
 * Presenter that links a BalloonView to the SuiteService. The constructor binds itself to the
 * view, start() subscribes the listener and end() removes it. The view calls start and end as its
 * own view is created and destroyed, and each notice the listener gets becomes a message shown by
 * the view.
 */
package com.zaltenex.liveclass.balloon;

import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.liveclass.common.WeakSuiteListener;

/**
 * The teacher's messages to the room pop up one after another.
 */
public class BalloonPresenter {
    private BalloonView view;
    private SuiteService suiteService;
    /**
     * The listener reaches this presenter through its target, which onNotice receives as ref.
     */
    private WeakSuiteListener suiteListener = new MySuiteListener().setTarget(this);

    public BalloonPresenter(BalloonView view, SuiteService suiteService) {
        this.view = view;
        this.view.setPresenter(this);
        this.suiteService = suiteService;
    }

    public void start() {
        suiteService.addListener(suiteListener);
    }

    public void end() {
        suiteService.removeListener(suiteListener);
    }

    static class MySuiteListener extends WeakSuiteListener<BalloonPresenter> {
        @Override
        public void onNotice(BalloonPresenter ref, String content) {
            ref.view.showMessage(content);
        }
    }
}

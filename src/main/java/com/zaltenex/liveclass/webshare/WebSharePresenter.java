/*
 * Shows a shared page when the suite's web share URL changes to a new, non-empty value. register
 * and unregister add and remove the suite listener. Each suite event, whatever its code, rereads
 * the URL through updateShare.
 */
package com.zaltenex.liveclass.webshare;

import android.text.TextUtils;

import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.liveclass.common.WeakSuiteListener;

/**
 * Shows the page the teacher shares, once the suite tells of it.
 */
public class WebSharePresenter implements WebShareContract$Presenter {
    private WebShareContract$View view;
    SuiteService suiteService;
    private WeakSuiteListener suiteListener = new MySuiteListener().setTarget(this);
    private String sharedUrl;

    public WebSharePresenter(WebShareContract$View view, SuiteService suiteService) {
        this.view = view;
        this.view.setPresenter(this);
        this.suiteService = suiteService;
    }

    @Override
    public void register() {
        suiteService.addListener(suiteListener);
    }

    @Override
    public void unregister() {
        suiteService.removeListener(suiteListener);
    }

    /**
     * A page is shown once, when it first becomes the shared one.
     */
    final void updateShare() {
        String url = suiteService.getWebShareUrl();
        if (!TextUtils.isEmpty(url) && !url.equals(sharedUrl)) {
            view.showWebShare(url);
        }
        // Recorded even when empty, so the URLs A, empty, A show page A twice, while A, A shows it
        // once.
        sharedUrl = url;
    }

    static class MySuiteListener extends WeakSuiteListener<WebSharePresenter> {
        @Override
        public void onSuiteEvent(WebSharePresenter ref, int event) {
            ref.updateShare();
        }
    }
}

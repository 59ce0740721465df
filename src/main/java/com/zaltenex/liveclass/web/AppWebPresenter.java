/*
 * Presenter for the web area that passes URL display and teardown requests on to its view, and
 * owns a suite-service listener whose lifetime follows register and unregister. The constructor
 * binds itself as the view's presenter. AppWebView calls register from onCreateView and unregister
 * from onDestroyView, so the listener is attached only while that view exists.
 */
package com.zaltenex.liveclass.web;

import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.liveclass.common.WeakSuiteListener;

public class AppWebPresenter implements AppWebContract$Presenter {

    private AppWebContract$View view;

    private SuiteService suiteService;
    /**
     * The listener holds this presenter as its target from construction, but it receives suite
     * events only between register and unregister.
     */
    private WeakSuiteListener suiteListener = new AppWebPresenter$MySuiteListener().setTarget(this);

    public AppWebPresenter(AppWebContract$View view, SuiteService suiteService) {
        this.view = view;
        this.view.setPresenter(this);
        this.suiteService = suiteService;
    }

    @Override
    public void register() {
        this.suiteService.addListener(suiteListener);
    }

    @Override
    public void unregister() {
        this.suiteService.removeListener(suiteListener);
    }

    /**
     * Always passes true, which AppWebView uses to turn off its fling and tap gesture handling for
     * the loaded page.
     */
    public void loadUrl(String url) {
        showWeb(url, true);
    }

    public void showWeb(String url, boolean disableTouch) {
        view.showWeb(url, disableTouch);
    }

    public void releaseWeb() {
        view.destroyWeb();
    }
}

/*
 * Fragment that hosts one lazily built WebView for the web area inside a plain LinearLayout root.
 * On first use, showWeb creates and configures the WebView, adds it hidden, and loads the URL;
 * later calls reuse it. The presenter is registered in onCreateView and unregistered in
 * onDestroyView, which also tears the WebView down, so a later showWeb builds a fresh one. The
 * event handler has this fragment as its target over the same span, and page-finished messages
 * from the WebView client go through it.
 */
package com.zaltenex.liveclass.web;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.common.WeakEventHandler;

/**
 * 小应用显示区
 */
public class AppWebView extends Fragment implements AppWebContract$View {

    private AppWebContract$Presenter presenter;

    /**
     * Package-visible so the WebView client can post to it. Its target is set in onCreateView and
     * detached in onDestroyView.
     */
    WeakEventHandler eventHandler = new AppWebView$MyEventHandler();

    private WebView webView;

    private AppWebView$MyTouchListener touchListener;

    /**
     * The WebView is added with GONE visibility, so this call is what makes it appear. It assumes
     * the WebView currently exists.
     */
    final void showWebView() {
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * The null check makes repeated teardown a no-op. The view is removed from its parent before
     * destroy, and the field is cleared so the next showWeb builds a new one.
     */
    private void destroyWebView() {
        if (this.webView != null) {
            ((ViewGroup) this.webView.getParent()).removeView(webView);
            this.webView.removeAllViews();
            this.webView.clearCache(true);
            this.webView.destroy();
            this.webView = null;
        }
    }

    @Override
    public void destroyWeb() {
        destroyWebView();
    }

    @Override
    public void setPresenter(AppWebContract$Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showWeb(String url, boolean payload) {
        CLog.info("LC:AppWebView", "showWeb url : " + url);

        // Created once and kept across calls. Its constructor reads the activity, so the fragment
        // must be attached at that point.
        if (touchListener == null) {
            touchListener = new AppWebView$MyTouchListener(this, this);
        }

        // A payload of true disables gesture handling; AppWebPresenter.loadUrl always passes true.
        touchListener.setEnabled(!payload);
        // Setup runs only on the first call after creation or after teardown. Later calls just
        // load the new URL into the same WebView.
        if (webView == null) {
            webView = new WebView(getActivity());
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            // Pages are fetched from the network instead of the cache.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // setMixedContentMode exists only from Lollipop on, which is why the version is
            // checked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setBackgroundColor(0xFFFFFFFF);
            webView.setOnTouchListener(touchListener);

            webView.setWebViewClient(new AppWebView$1(this));

            ViewGroup.LayoutParams layoutParams =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(layoutParams);
            // The WebView starts hidden and is added to the root built in onCreateView, so getView
            // must be non-null here.
            webView.setVisibility(View.GONE);
            ((ViewGroup) getView()).addView(webView);
        }

        webView.loadUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CLog.debug("LC:AppWebView", "onCreateView");
        // An empty, full-size LinearLayout is the container that showWeb adds the WebView to.
        LinearLayout layoutRoot = new LinearLayout(inflater.getContext());
        layoutRoot.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The presenter must be set before the view is created, because register is called here.
        this.presenter.register();
        this.eventHandler.setTarget(this);
        return layoutRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Undoes the registration and the handler target from onCreateView before the WebView is
        // destroyed.
        this.presenter.unregister();
        this.eventHandler.detach();

        destroyWebView();
    }
}

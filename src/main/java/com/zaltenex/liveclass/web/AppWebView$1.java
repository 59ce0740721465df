/*
 * WebView client for the web area that signals the owning fragment when a page finishes loading
 * and refuses pages with certificate errors.
 */
package com.zaltenex.liveclass.web;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AppWebView$1 extends WebViewClient {

    final AppWebView fragment;

    AppWebView$1(AppWebView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Queues an empty message with code 100 on the fragment's event handler, delayed 100 ms.
        // The handler's target is set in onCreateView and detached in onDestroyView.
        this.fragment.eventHandler.sendEmptyMessageDelayed(100, 100);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling the handler stops the load, so a page whose certificate check fails is not
        // shown.
        handler.cancel();
    }
}

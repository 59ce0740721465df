/*
 * Forwards WebViewClient callbacks to the owning WebActivity's overridable hooks, so subclasses
 * customize page loading without writing a client; each callback passes straight through.
 */
package com.yy.android.educommon.app;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebActivity$MyWebViewClient extends WebViewClient {
    final WebActivity activity;

    WebActivity$MyWebViewClient(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView view, String url) {
        this.activity.onLoadFinish(view, url);
    }

    @Override // android.webkit.WebViewClient
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.activity.onLoadStart(view, url, favicon);
    }

    @Override // android.webkit.WebViewClient
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.activity.onLoadError(view, errorCode, description, failingUrl);
    }

    @Override // android.webkit.WebViewClient
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse r = this.activity.interceptRequest(view, url);
        // A null from the hook means not handled, so the platform default runs; a non-null
        // response is served to the page instead.
        return r == null ? super.shouldInterceptRequest(view, url) : r;
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returns the hook's value directly: false, the activity default, lets the WebView load
        // the URL itself.
        return this.activity.shouldOverrideLoad(view, url);
    }
}

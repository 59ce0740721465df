/*
 * Hosts a WebView from the activity's content and routes its client and chrome callbacks to empty
 * protected hooks for subclasses. On each content change it wires the clients, choosing a
 * request-object client from API 21, turns on JavaScript, zoom and wide viewport, and allows
 * remote debugging in debuggable builds; destroy detaches and frees the view.
 */
package com.yy.android.educommon.app;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.yy.android.educommon.R$id;
import com.yy.android.educommon.log.YLog;

public class WebActivity extends BaseFragmentActivity {
    private WebView webView;

    public WebView getWebView() {
        // Null before content is set and again after onDestroy.
        return this.webView;
    }

    protected void onLoadStart(WebView view, String url, Bitmap favicon) {
    }

    protected void onLoadFinish(WebView view, String url) {
    }

    protected void onLoadError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /**
     * Returning null lets the WebView fetch the resource normally.
     */
    protected WebResourceResponse interceptRequest(WebView view, String url) {
        return null;
    }

    /**
     * True tells the WebView the subclass handled the URL and it should not load it.
     */
    protected boolean shouldOverrideLoad(WebView view, String url) {
        return false;
    }

    protected void onProgressChanged(WebView view, int newProgress) {
    }

    protected void onTitleReceived(WebView view, String title) {
    }

    @TargetApi(21)
    private class MyWebViewClientV21 extends WebActivity$MyWebViewClient {
        private MyWebViewClientV21() {
            super(WebActivity.this);
        }

        @Override // android.webkit.WebViewClient
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Only GET requests reach the hook; any other method is left to the superclass. For a
            // GET, a null from the hook lets the WebView load normally.
            if (request.getMethod().toLowerCase().equals("get")) {
                return WebActivity.this.interceptRequest(view, request.getUrl().toString());
            }
            return super.shouldInterceptRequest(view, request);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        private MyWebChromeClient() {
        }

        @Override // android.webkit.WebChromeClient
        public void onProgressChanged(WebView view, int newProgress) {
            WebActivity.this.onProgressChanged(view, newProgress);
        }

        @Override // android.webkit.WebChromeClient
        public void onReceivedTitle(WebView view, String title) {
            WebActivity.this.onTitleReceived(view, title);
        }
    }

    /**
     * Runs after setContentView, so the lookup below sees the inflated layout; every content
     * change installs fresh clients and settings.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        this.webView = (WebView) findViewById(R$id.web_view);
        if (this.webView == null) {
            throw new RuntimeException("Your content must have a WebView whose id attribute is 'R.id.web_view'");
        }
        // API 21 adds the request-based interception callback, which the V21 client uses to check
        // the HTTP method.
        if (Build.VERSION.SDK_INT >= 21) {
            this.webView.setWebViewClient(new MyWebViewClientV21());
        } else {
            this.webView.setWebViewClient(new WebActivity$MyWebViewClient(this));
        }
        this.webView.setWebChromeClient(new MyWebChromeClient());
        // FLAG_DEBUGGABLE: allow remote debugging of the WebView in debug builds
        if (Build.VERSION.SDK_INT >= 19 && (getApplicationInfo().flags & 2) != 0) {
            YLog.info(this, "Debug webview");
            WebView.setWebContentsDebuggingEnabled(true);
        }
        WebSettings settings = this.webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Above API 10, hides the on-screen zoom buttons while keeping the pinch zoom enabled by
        // setBuiltInZoomControls.
        if (Build.VERSION.SDK_INT > 10) {
            settings.setDisplayZoomControls(false);
        }
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.webView != null) {
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            this.webView.removeAllViews();
            this.webView.clearCache(true);
            this.webView.destroy();
            // Cleared so getWebView returns null afterwards.
            this.webView = null;
        }
    }
}

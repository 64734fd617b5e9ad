/*
 * Subclasses hand over the web view, progress bar, start address and an optional script bridge
 * through the four abstract methods. initListener reads them to turn on JavaScript and DOM
 * storage, attach the link and progress clients and the bridge, and then load the address. The
 * back key calls getWebView again on each press, so it walks the history of the configured view
 * only if every call returns that same view.
 */
package com.milaro.android.xah.widget.base;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.milaro.android.xah.utils.EventAction;

/**
 * A screen that shows one web page: JavaScript on, links open inside, a progress bar while loading,
 * and back goes back in the page history first.
 */
public abstract class SimpleWebViewActivity extends BaseActivity {

    public abstract WebView getWebView();

    public abstract ProgressBar getProgressBar();

    public abstract String getWebUrl();

    /** An object exposed to the page's JavaScript as "android", or null. */
    public abstract Object getWebViewInterfaces();

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void initListener() {
        WebView webView = getWebView();
        ProgressBar progressBar = getProgressBar();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Loading each followed link into the same view and returning true keeps all navigation
        // inside this screen.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Any value below 100 shows the bar and 100 hides it, so a later load that reports
                // lower progress brings the bar back.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        if (getWebViewInterfaces() != null) {
            webView.addJavascriptInterface(getWebViewInterfaces(), "android");
        }
        // The address is loaded only after the clients and the bridge are set, so the first page
        // already has them.
        webView.loadUrl(getWebUrl());
    }

    @Override
    protected void onEventComing(EventAction eventAction) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the page history is empty, the key falls through to the activity's default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && getWebView().canGoBack()) {
            getWebView().goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

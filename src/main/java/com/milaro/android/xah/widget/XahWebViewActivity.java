/*
 * Web page screen built on SimpleWebViewActivity. It gives the base class the layout, the WebView,
 * the progress bar and the URL, and it sets up the title bar. Callers open it with start, which
 * passes title and url as intent extras.
 */
package com.milaro.android.xah.widget;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.milaro.android.xah.R;
import com.milaro.android.xah.widget.base.SimpleWebViewActivity;

public class XahWebViewActivity extends SimpleWebViewActivity {
    @Override
    protected int initLayout() {
        return R.layout.zx_xah_webview;
    }

    public static void start(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, XahWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }


    /**
     * Starts with no extras, so the title and getWebUrl both get null.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, XahWebViewActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        // The title comes from the title extra, and the back arrow only finishes the activity.
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImageResource(R.drawable.em_mm_title_back);
        titleBar.setTitle(getIntent().getStringExtra("title"));
        titleBar.getLeftLayout().setOnClickListener(view -> finish());
    }

    @Override
    public WebView getWebView() {
        return (WebView)findViewById(R.id.webinfo);
    }

    @Override
    public ProgressBar getProgressBar() {
        return (ProgressBar)findViewById(R.id.progress_bar);
    }

    @Override
    public String getWebUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public Object getWebViewInterfaces() {
        // No interface object is supplied to the base class.
        return null;
    }
}

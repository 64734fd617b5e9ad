/*
 * Opens a fixed server page in the shared web-view screen. It supplies the layout, the web view
 * and progress bar ids, the page address built from Constant.ServerPath, and no script interface
 * object.
 */
package com.milaro.android.xah.mework;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.milaro.android.xah.R;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.widget.base.SimpleWebViewActivity;

public class ThePartySystemActivity extends SimpleWebViewActivity {



    @Override
    protected int initLayout() {
        return R.layout.activity_the_party;
    }

    @Override
    protected void initData() {

    }


    @Override
    public WebView getWebView() {
        return (WebView) findViewById(R.id.webinfo);
    }

    @Override
    public ProgressBar getProgressBar() {
        return (ProgressBar) findViewById(R.id.progress_bar);
    }

    @Override
    public String getWebUrl() {
        // The same path and query are appended to whatever ServerPath holds.
        return Constant.ServerPath + "/app/?from=singlemessage";
    }

    @Override
    public Object getWebViewInterfaces() {
        return null;
    }
    public static void start(Activity activity){
        activity.startActivity(new Intent(activity,ThePartySystemActivity.class));
    }
}

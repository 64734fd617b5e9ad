/*
 * Builds the about page on the settings page layout shared with the feedback and help screens: a
 * title bar whose back arrow finishes the activity, a heading made from the app name and version,
 * and a fixed text body.
 */
package com.milaro.android.xah.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.common.Utils;
import com.milaro.android.xah.widget.EaseTitleBar;

/**
 * 关于我们: the app's name and version, and a short text about it.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_page);
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.notices_about_title));
        titleBar.setLeftImageResource(R.drawable.em_mm_title_back);
        titleBar.setLeftLayoutClickListener(v -> finish());
        TextView headText = (TextView) findViewById(R.id.tv_page_head);
        // The heading joins the app name and the version string from Utils with one space between
        // them.
        headText.setText(getString(R.string.app_name) + " " + Utils.getVersionName(this));
        ((TextView) findViewById(R.id.tv_page_text)).setText(R.string.notices_about_text);
    }
}

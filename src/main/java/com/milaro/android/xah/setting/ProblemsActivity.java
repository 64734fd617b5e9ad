/*
 * Shows the help text on the shared settings page layout: the title bar and heading both show the
 * help title, the back arrow finishes the activity, and the body holds the fixed answers text.
 */
package com.milaro.android.xah.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.widget.EaseTitleBar;

/**
 * 帮助中心: answers to the common questions.
 */
public class ProblemsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This uses the same layout as the about and feedback screens, so tv_page_head and
        // tv_page_text exist here too.
        setContentView(R.layout.activity_setting_page);
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.notices_problems_title));
        titleBar.setLeftImageResource(R.drawable.em_mm_title_back);
        titleBar.setLeftLayoutClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_page_head)).setText(R.string.notices_problems_title);
        ((TextView) findViewById(R.id.tv_page_text)).setText(R.string.notices_problems_text);
    }
}

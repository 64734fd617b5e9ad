/*
 * Shows a notice's date and content under its title, all taken as text from the launching intent.
 * When an aId extra is present, it also reports the notice as read through
 * HttpManage.PushReadInformation. That call passes the school, member type and student ids from
 * the intent, and its reply is ignored. The text views found in initListener are filled in
 * initData, so that order is needed.
 */
package com.milaro.android.xah.mychildren.inmychildre.schooldy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;

public class SchoolNoticeDetailActivity extends BaseActivity {
    private String title;
    private String content;
    private String date;
    private TextView tv_content;
    private TextView tv_date;
    private EaseTitleBar titleBar;
    private String aId;

    /**
     * Puts only title, content and date, so a screen opened this way never sends the read report.
     */
    public static void start(Context mContext, String title, String content, String date) {
        Intent intent = new Intent(mContext, SchoolNoticeDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("date", date);
        mContext.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected void initListener() {
        titleBar = findViewById(R.id.title_bar);
        title = "" + getIntent().getStringExtra("title");
        content = "" + getIntent().getStringExtra("content");
        date = "" + getIntent().getStringExtra("date");
        try {
            // A failure here leaves aId null, which skips the read report below.
            aId = getIntent().getStringExtra("aId");
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_date = findViewById(R.id.date);
        tv_content = findViewById(R.id.content);

        // Only a non-empty title replaces the bar's title.
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }

        titleBar.getLeftImage();
        titleBar.setLeftImageResource(R.drawable.em_mm_title_back);
        titleBar.setLeftLayoutClickListener(v -> {
            finish();
        });


        // schoolid, studentid and memberType are read only here and are passed on exactly as the
        // intent holds them, while aId is turned into a string first.
        if (!TextUtils.isEmpty(aId)) {
            String schoolid = getIntent().getStringExtra("schoolid");
            String studentid = getIntent().getStringExtra("studentid");
            String memberType = getIntent().getStringExtra("memberType");
            // Both callbacks are empty, so whether the report succeeds changes nothing on screen.
            HttpManage.PushReadInformation(this, schoolid, memberType, studentid, "2", "" + aId, new Callback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {

                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {

                }
            });
        }
    }

    @Override
    protected void initData() {
        tv_date.setText(date);
        tv_content.setText(content);
    }

    @Override
    protected void onEventComing(EventAction event) {

    }
}
